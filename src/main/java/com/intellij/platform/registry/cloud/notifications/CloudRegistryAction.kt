package com.intellij.platform.registry.cloud.notifications

import com.intellij.openapi.project.Project

/**
 * An action that a cloud notification may offer, found by its id.
 */
interface CloudRegistryAction {
  val id: String

  /**
   * False leaves the action off the notification; context is empty when the answer gives none.
   */
  fun validate(context: Map<String, String>): Boolean

  fun performAction(project: Project, context: Map<String, String>, notification: NotificationInteractor)
}
