/*
 * Plain enum of three notification update levels, ordered INFO, WARN, ERROR by ordinal.
 */
package com.intellij.platform.registry.cloud.dto

internal enum class NotificationUpdateTypeDto {
  INFO,
  WARN,
  ERROR,
}
