/*
 * A sealed set of update kinds, each able to describe itself as text.
 */
package com.intellij.platform.registry.cloud

internal sealed interface Update {
  fun describe(): String
}
