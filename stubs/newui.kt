// Host stand-in.
package com.intellij.ide.plugins.newui

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId

object UiPluginManager {
  fun getInstance() = this

  fun findPlugin(id: PluginId) = PluginManagerCore.plugins[id]
}
