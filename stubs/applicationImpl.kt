// Host stand-in: the host's build.
package com.intellij.openapi.application.impl

import com.intellij.openapi.util.BuildNumber

object ApplicationInfoImpl {
  val build = BuildNumber.fromString("HOST-1.0")

  fun getShadowInstanceImpl() = this
}
