/*
 * Turns the notification part of the answer into platform notifications in the "Cloud Registry"
 * group. read only wraps the list; apply gathers the entries of every NotificationUpdate it is
 * given, maps the severity one to one and shows each notification with no project. An action entry
 * is attached only when its id is in knownActions and that action accepts its context; a click
 * hands the action the event's project and a handle that expires this notification.
 */
package com.intellij.platform.registry.cloud.notifications

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.platform.registry.cloud.NotificationUpdate
import com.intellij.platform.registry.cloud.Update
import com.intellij.platform.registry.cloud.Updater
import com.intellij.platform.registry.cloud.dto.NotificationUpdateTypeDto
import com.intellij.platform.registry.cloud.dto.UpdatesRoot

/**
 * Shows each notification with those of its actions that a known action validates.
 */
internal class NotificationUpdater : Updater {
  private val knownActions = listOf<CloudRegistryAction>(UpdatePluginAction()).associateBy { it.id }

  override fun read(document: UpdatesRoot): Update = NotificationUpdate(document.notifications)

  override suspend fun apply(updates: List<Update>) {
    for (dto in updates.filterIsInstance<NotificationUpdate>().flatMap { it.notifications }) {
      val type = when (dto.type) {
        NotificationUpdateTypeDto.INFO -> NotificationType.INFORMATION
        NotificationUpdateTypeDto.WARN -> NotificationType.WARNING
        NotificationUpdateTypeDto.ERROR -> NotificationType.ERROR
      }
      val notification = Notification("Cloud Registry", dto.title, dto.content, type)
      for (action in dto.actions) {
        // An absent context is treated as an empty map, for both validate and performAction.
        val context = action.context.orEmpty()
        val known = knownActions[action.id]?.takeIf { it.validate(context) } ?: continue
        notification.addAction(object : NotificationAction(action.title) {
          override fun actionPerformed(e: AnActionEvent, notification: Notification) {
            // A click without a project does nothing.
            known.performAction(e.project ?: return, context, NotificationInteractor(notification::expire))
          }
        })
      }
      notification.notify(null)
    }
  }
}
