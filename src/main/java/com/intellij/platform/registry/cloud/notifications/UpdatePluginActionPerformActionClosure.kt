/*
 * Runs a single plugin's update check as a chain of suspend closures, each passed to withContext
 * as its block. The entry closure fetches updates on the IO dispatcher under a modal progress,
 * then branches on the result. Errors or an empty update list end in a message dialog on the UI
 * dispatcher. Otherwise the installed descriptors are looked up on IO and passed, keyed by plugin
 * id, to the update dialog. The closures share no state; each gets what it needs through its
 * constructor.
 */
package com.intellij.platform.registry.cloud.notifications

import com.intellij.ide.IdeBundle
import com.intellij.ide.plugins.PluginDescriptor
import com.intellij.ide.plugins.newui.UiPluginManager
import com.intellij.openapi.application.UiWithModelAccess
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.updateSettings.impl.PluginUpdateDialog
import com.intellij.openapi.updateSettings.impl.PluginUpdates
import com.intellij.openapi.updateSettings.impl.UpdateChecker
import com.intellij.platform.ide.progress.withModalProgress
import com.intellij.platform.registry.cloud.log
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
    val updates = withContext(Dispatchers.IO, UpdatePluginActionPerformActionUpdatesClosure(project, pluginId))

    // Errors are checked before emptiness, so a check that both failed and found nothing is
    // reported as a connection failure, not as "no updates".
    if (updates.errors.isNotEmpty()) {
      log.warn("Failed to check for plugin updates for $pluginId:\n${updates.errors.entries.joinToString { "* ${it.key}: ${it.value}\n" }}")
      withContext(Dispatchers.UiWithModelAccess, UpdatePluginActionPerformActionConnectionFailedClosure(updates, project))
      return
    }

    if (updates.all.isEmpty()) {
      log.info("No updates found for plugin $pluginId")
      withContext(Dispatchers.UiWithModelAccess, UpdatePluginActionPerformActionNoUpdatesClosure(project))
      return
    }

    val installedList = withContext(Dispatchers.IO, UpdatePluginActionPerformActionInstalledClosure(updates))
    // If two descriptors share a plugin id, associateBy keeps the last one.
    val installed = installedList.associateBy { it.pluginId }

    withContext(Dispatchers.UiWithModelAccess, UpdatePluginActionPerformActionUpdateDialogClosure(notification, project, updates, installed))
  }
}

internal class UpdatePluginActionPerformActionUpdatesClosure(private val project: Project, private val pluginId: String)
  : suspend (CoroutineScope) -> PluginUpdates {
  /**
   * coroutineToIndicator bridges the indicator-based UpdateChecker call into this coroutine, while
   * the modal progress reuses the title shown by the result dialogs.
   */
  override suspend fun invoke(scope: CoroutineScope) = withModalProgress(project, IdeBundle.message("updates.checking.progress")) {
    coroutineToIndicator { UpdateChecker.getPluginUpdates(PluginId(pluginId), it) }
  }
}

internal class UpdatePluginActionPerformActionConnectionFailedClosure(private val updates: PluginUpdates, private val project: Project)
  : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Every error message is joined into one dialog text, and the answer returned by ask is
    // ignored.
    val message = IdeBundle.message("updates.error.connection.failed", updates.errors.values.joinToString())
    MessageDialogBuilder.okCancel(IdeBundle.message("updates.checking.progress"), message).ask(project)
  }
}

internal class UpdatePluginActionPerformActionNoUpdatesClosure(private val project: Project) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    MessageDialogBuilder.okCancel(IdeBundle.message("updates.checking.progress"), IdeBundle.message("updates.plugins.no.updates.message"))
      .ask(project)
  }
}

internal class UpdatePluginActionPerformActionInstalledClosure(private val updates: PluginUpdates)
  : suspend (CoroutineScope) -> List<PluginDescriptor> {
  /**
   * Updates whose plugin the UI manager cannot find are dropped, so the result may be shorter than
   * updates.all.
   */
  override suspend fun invoke(scope: CoroutineScope) = updates.all.mapNotNull { UiPluginManager.getInstance().findPlugin(it.id) }
}

internal class UpdatePluginActionPerformActionUpdateDialogClosure(
  private val notification: NotificationInteractor,
  private val project: Project,
  private val updates: PluginUpdates,
  private val installed: Map<PluginId, PluginDescriptor>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The notification is expired before the dialog opens, whatever the user then does in the
    // dialog.
    notification.expire()
    PluginUpdateDialog(project, updates.all.map { it.uiModel }, null, installed).show()
  }
}
