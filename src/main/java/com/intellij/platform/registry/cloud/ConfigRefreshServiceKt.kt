@file:JvmName("ConfigRefreshServiceKt")

package com.intellij.platform.registry.cloud

import com.intellij.openapi.diagnostic.logger

/**
 * A JVM system property, not a registry value; true only when set to "true", ignoring case.
 */
internal val DEBUG = java.lang.Boolean.getBoolean("ide.registry.refresh.debug")

internal val log = logger<ConfigRefreshService>()
