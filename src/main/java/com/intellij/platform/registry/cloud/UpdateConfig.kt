package com.intellij.platform.registry.cloud

import com.intellij.openapi.util.BuildNumber
import com.intellij.util.system.CpuArch
import com.intellij.util.system.OS
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Configuration for update service: set of options used to get updates.
 *
 * @property serviceHost Base URL we send HTTP request to
 * @property protocolVersion Protocol version we want to get updates for
 * @property ideVersion IDE version we want to get updates for
 * @property pluginVersions Map of plugins we want to get updates for. Map keys are plugin IDs
 * @property now Date when we are asked for updates
 */
data class UpdateConfig(
  val serviceHost: String,
  val protocolVersion: String,
  val ideVersion: BuildNumber,
  val pluginVersions: Map<String, BuildNumber> = emptyMap(),
  val now: Instant = Clock.System.now(),
  val os: OS,
  val arch: CpuArch,
)
