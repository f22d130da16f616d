// Host stand-in: the installed plugins, core included.
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId

class PluginDescriptor(val pluginId: PluginId, val version: String, val isEnabled: Boolean = true)

object PluginManagerCore {
  val CORE_ID = PluginId("com.intellij")
  val plugins = mutableMapOf(CORE_ID to PluginDescriptor(CORE_ID, "1.0"))

  fun buildPluginIdMap() = plugins
}
