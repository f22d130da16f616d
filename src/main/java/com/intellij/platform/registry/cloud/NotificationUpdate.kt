/*
 * Wraps the answer's notification list as an Update that reports its count.
 */
package com.intellij.platform.registry.cloud

import com.intellij.platform.registry.cloud.dto.NotificationUpdateDto

internal data class NotificationUpdate(val notifications: List<NotificationUpdateDto>) : Update {
  override fun describe(): String = "${notifications.size} notification(s)"
}
