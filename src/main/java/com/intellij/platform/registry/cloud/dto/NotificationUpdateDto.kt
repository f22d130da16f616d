/*
 * One notification from the answer; actions default to empty when the JSON omits them.
 */
package com.intellij.platform.registry.cloud.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NotificationUpdateDto(
  val type: NotificationUpdateTypeDto,
  val title: String,
  val content: String,
  val actions: List<ActionDto> = emptyList(),
)
