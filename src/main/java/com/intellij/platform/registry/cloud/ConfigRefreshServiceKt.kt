@file:JvmName("ConfigRefreshServiceKt")

package com.intellij.platform.registry.cloud

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.util.registry.Registry

/**
 * A JVM system property, not a registry value; true only when set to "true", ignoring case.
 */
internal val DEBUG = java.lang.Boolean.getBoolean("ide.registry.refresh.debug")

internal val log = logger<ConfigRefreshService>()

/**
 * Throws when refresh is disabled, so the host skips the extension that calls it.
 */
internal fun checkIsApplicable() {
  if (!Registry.`is`("ide.registry.refresh.enabled")) throw ExtensionNotApplicableException()
}
