/*
 * One registry key and the text value to set.
 */
package com.intellij.platform.registry.cloud.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class RegistryUpdateDto(
  val key: String,
  val value: String,
)
