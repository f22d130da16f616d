package com.intellij.platform.registry.cloud.registry

import com.intellij.platform.registry.cloud.Update
import com.intellij.platform.registry.cloud.dto.RegistryUpdateDto

data class RegistryUpdate(val registryValues: List<RegistryUpdateDto>) : Update {
  /**
   * Counts values only, e.g. three entries give "3 registry value(s)".
   */
  override fun describe(): String = "${registryValues.size} registry value(s)"
}
