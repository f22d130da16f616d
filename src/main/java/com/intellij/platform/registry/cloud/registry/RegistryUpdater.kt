/*
 * Writes registry values from the answer: read wraps its registry list, and apply sets each key
 * through Registry in list order, so a key sent twice keeps its last value.
 */
package com.intellij.platform.registry.cloud.registry

import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.registry.cloud.RegistryUpdate
import com.intellij.platform.registry.cloud.Update
import com.intellij.platform.registry.cloud.Updater
import com.intellij.platform.registry.cloud.dto.UpdatesRoot

internal class RegistryUpdater : Updater {
  override fun read(document: UpdatesRoot): Update = RegistryUpdate(document.registry)

  override suspend fun apply(updates: List<Update>) {
    for (value in updates.filterIsInstance<RegistryUpdate>().flatMap { it.registryValues }) {
      Registry.get(value.key).setValue(value.value)
    }
  }
}
