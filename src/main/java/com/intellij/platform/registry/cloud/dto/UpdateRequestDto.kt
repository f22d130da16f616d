/*
 * Request body posted to the host; versions go as their text, and arch is null when ConfigClient
 * maps none.
 */
package com.intellij.platform.registry.cloud.dto

import com.intellij.platform.registry.cloud.KotlinTimeInstantIso8601Serializer
import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
internal data class UpdateRequestDto(
  val ideVersion: String,
  val pluginVersions: Map<String, String>,
  @Serializable(with = KotlinTimeInstantIso8601Serializer::class)
  val now: Instant,
  val os: String,
  val arch: ArchKind?,
)
