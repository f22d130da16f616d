/*
 * Offers an update for the one plugin named by the "id" entry of a cloud registry action's
 * context. validate only accepts ids that fully match ALLOWED_NAME_SYMBOLS, and performAction
 * reads the same key, warning and stopping if it is absent. The update check runs under a modal
 * progress on the EDT, inside a coroutine launched in a separate scope. The outcome then picks one
 * of three branches: stop, show the plugin update dialog, or report that no updates were found.
 */
package com.intellij.platform.registry.cloud.notifications

import com.intellij.ide.IdeBundle
import com.intellij.ide.plugins.newui.UiPluginManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.updateSettings.impl.PluginUpdateDialog
import com.intellij.openapi.updateSettings.impl.UpdateChecker
import com.intellij.platform.ide.progress.withModalProgress
import com.intellij.platform.registry.cloud.log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdatePluginAction: CloudRegistryAction {
  override val id: String = "update.plugin"

  override fun validate(context: Map<String, String>): Boolean {
    val pluginId = context["id"]
    // matches requires the whole id to fit the pattern, so "a/b" fails; a missing id yields null,
    // which is not equal to true.
    return pluginId?.matches(ALLOWED_NAME_SYMBOLS) == true
  }

  override fun performAction(project: Project, context: Map<String, String>, notification: NotificationInteractor) {
    val pluginId = context["id"] ?: run {
      log.warn("Plugin ID is not specified for action: $id")
      return
    }
    UpdatePluginActionCoroutineScope.scope.launch {
      val updates = withContext(Dispatchers.EDT) {
        withModalProgress(project, IdeBundle.message("updates.checking.progress")) {
          coroutineToIndicator {
            // getPluginUpdates takes a progress indicator; coroutineToIndicator supplies one tied
            // to the surrounding modal progress.
            UpdateChecker.getPluginUpdates(PluginId(pluginId), it)
          }
        }
      }
      when {
        // the user may cancel after a failed connection; otherwise go on with what was found
        updates.errors.isNotEmpty() && !withContext(Dispatchers.EDT) {
          MessageDialogBuilder.okCancel(
            IdeBundle.message("updates.checking.progress"),
            IdeBundle.message("updates.error.connection.failed", updates.errors.values.joinToString())
          ).ask(project)
        } -> Unit
        updates.all.isNotEmpty() -> {
          val installed = withContext(Dispatchers.IO) {
            // Plugin models are looked up off the EDT; updates with no model are dropped, and
            // associate keeps the last model for a repeated id.
            updates.all.mapNotNull { UiPluginManager.getInstance().findPlugin(it.id) }
          }.associate { model ->
            model.pluginId to model
          }
          withContext(Dispatchers.EDT) {
            // Only this branch expires the notification, so it stays open after cancelling or when
            // nothing is found.
            notification.expire()
            PluginUpdateDialog(project, updates.all.map { it.uiModel }, null, installed).show()
          }
        }
        else -> withContext(Dispatchers.EDT) {
          MessageDialogBuilder.okCancel(
            IdeBundle.message("updates.checking.progress"),
            IdeBundle.message("updates.plugins.no.updates.message"),
          ).ask(project)
        }
      }
    }
  }
}

/** The characters a plugin id may hold. */
internal val ALLOWED_NAME_SYMBOLS = Regex("[A-Za-z0-9._-]+")
