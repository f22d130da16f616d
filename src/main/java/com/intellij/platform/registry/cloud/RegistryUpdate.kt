/*
 * Wraps a list of registry value updates as an Update described by how many it holds.
 */
package com.intellij.platform.registry.cloud

import com.intellij.platform.registry.cloud.dto.RegistryUpdateDto

internal data class RegistryUpdate(val registryValues: List<RegistryUpdateDto>) : Update {
  override fun describe(): String = "${registryValues.size} registry value(s)"
}
