/*
 * Serializable action with a title and an id; context is optional and defaults to null when absent
 * from the input.
 */
package com.intellij.platform.registry.cloud.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class ActionDto(
  val title: String,
  val id: String,
  val context: Map<String, String>? = null,
)
