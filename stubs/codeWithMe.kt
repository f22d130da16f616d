// Host stand-in.
package com.intellij.codeWithMe

object ClientId {
  val currentOrNull: String? = null
}
