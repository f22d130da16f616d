// Host stand-in: notify prints the notification and its numbered actions.
package com.intellij.notification

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

enum class NotificationType { INFORMATION, WARNING, ERROR }

abstract class NotificationAction(val text: String) {
  abstract fun actionPerformed(e: AnActionEvent, notification: Notification)
}

class Notification(groupId: String, private val title: String, private val content: String, private val type: NotificationType) {
  val actions = mutableListOf<NotificationAction>()

  fun addAction(action: NotificationAction) = apply { actions += action }

  /**
   * Only prints; the platform's expire also hides the balloon and marks the notification expired.
   */
  fun expire() = println("Expired: $title")

  fun notify(project: Project?) {
    shown += this
    println("[$type] $title: $content" + actions.mapIndexed { i, action -> "\n  ${i + 1}. ${action.text}" }.joinToString(""))
  }

  companion object {
    /** Newest last. */
    val shown = mutableListOf<Notification>()
  }
}
