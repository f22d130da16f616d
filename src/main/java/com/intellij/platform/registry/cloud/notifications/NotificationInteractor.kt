/*
 * Handed to an action so it can expire its notification.
 */
package com.intellij.platform.registry.cloud.notifications

fun interface NotificationInteractor {
  fun expire()
}
