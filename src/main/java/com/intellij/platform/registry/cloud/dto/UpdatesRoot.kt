/*
 * Decoded answer; a missing registry or notifications list decodes as empty.
 */
package com.intellij.platform.registry.cloud.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdatesRoot(
  val registry: List<RegistryUpdateDto> = emptyList(),
  val notifications: List<NotificationUpdateDto> = emptyList(),
)
