package com.intellij.platform.registry.cloud.notifications

import com.intellij.openapi.application.UiWithModelAccess
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks the given plugin for updates and reports the result on the UI thread.
 */
internal class UpdatePluginActionPerformActionClosure(
  private val pluginId: String,
  private val project: Project,
  private val notification: NotificationInteractor,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The update check runs on the IO dispatcher so the network and disk work stays off the UI
    // thread; only the result comes back here.
    val updates = withContext(Dispatchers.IO, UpdatePluginActionPerformActionUpdatesClosure1x1(project, pluginId))

    // When any error is reported, the whole check is treated as failed, even if some updates were
    // found.
    if (updates.errors.isNotEmpty()) {
      log.warn("Failed to check for plugin updates for $pluginId:\n${updates.errors.entries.joinToString { "* ${it.key}: ${it.value}\n" }}")
      withContext(Dispatchers.UiWithModelAccess, UpdatePluginActionPerformActionClosure1x2(updates, project))
      return
    }

    if (updates.all.isEmpty()) {
      log.info("No updates found for plugin $pluginId")
      withContext(Dispatchers.UiWithModelAccess, UpdatePluginActionPerformActionClosure1x3(project))
      return
    }

    // Installed descriptors are looked up on IO, then keyed by plugin id so the UI step can match
    // each update to its installed plugin.
    val installedList = withContext(Dispatchers.IO, UpdatePluginActionPerformActionInstalledClosure1x1(updates))
    val installed = installedList.associateBy { it.pluginId }

    withContext(Dispatchers.UiWithModelAccess, UpdatePluginActionPerformActionClosure1x4(notification, project, updates, installed))
  }
}
