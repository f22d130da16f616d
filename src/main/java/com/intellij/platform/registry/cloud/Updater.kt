/*
 * Converts a parsed UpdatesRoot into one Update, and applies a list of updates in a suspending
 * call.
 */
package com.intellij.platform.registry.cloud

import com.intellij.platform.registry.cloud.dto.UpdatesRoot

internal interface Updater {
  fun read(document: UpdatesRoot): Update

  suspend fun apply(updates: List<Update>)
}
