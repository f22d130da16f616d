// Host stand-in: updates from a plugin repository that the host's start fills.
package com.intellij.openapi.updateSettings.impl

import com.intellij.ide.plugins.PluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.BuildNumber.Companion.fromString
import java.io.IOException

class PluginUpdate(val id: PluginId, val uiModel: PluginDescriptor)

class PluginUpdates(val all: List<PluginUpdate>, val errors: Map<PluginId, Exception>)

object UpdateChecker {
  /** Plugin id to newest version; none fails as a lost connection would */
  var repository: Map<String, String>? = null

  fun getPluginUpdates(id: PluginId, indicator: ProgressIndicator): PluginUpdates {
    val newest = (repository ?: return PluginUpdates(listOf(), mapOf(id to IOException("no repository"))))[id.idString]
    val installed = PluginManagerCore.plugins[id]
    val newer = newest != null && installed != null && fromString(newest) > fromString(installed.version)
    return PluginUpdates(if (newer) listOf(PluginUpdate(id, PluginDescriptor(id, newest!!))) else listOf(), mapOf())
  }
}

class PluginUpdateDialog(project: Project, val plugins: List<PluginDescriptor>, parent: Any?, val installed: Map<PluginId, PluginDescriptor>) {
  /**
   * Prints the list instead of opening the platform's dialog for choosing and installing updates.
   */
  fun show() = println("Plugin updates: " + plugins.joinToString { "${it.pluginId.idString} ${installed[it.pluginId]?.version} -> ${it.version}" })
}
