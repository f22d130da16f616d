/*
 * Serializable enum of two architecture kinds, encoded and decoded by constant name.
 */
package com.intellij.platform.registry.cloud.dto

import kotlinx.serialization.Serializable

@Serializable
internal enum class ArchKind {
  X86_64,
  ARM32_64,
}
