/*
 * Runs one background refresh loop for the application: after an initial delay, each pass checks
 * the enabled switch, collects the mapped host, version, build and enabled non-core plugin
 * versions into an UpdateConfig, and passes it to ConfigClient to apply. A failed pass is logged
 * and the loop goes on, while a non-positive interval ends it after one pass.
 */
package com.intellij.platform.registry.cloud

import com.intellij.ide.RegionUrlMapper
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.util.BuildNumber
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.system.CpuArch
import com.intellij.util.system.OS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Service(Service.Level.APP)
internal class ConfigRefreshService(coroutineScope: CoroutineScope) {
  init {
    // Launching in the injected scope lets the constructor return at once without waiting for the
    // loop.
    coroutineScope.launch {
      execute()
    }
  }

  private suspend fun execute() {
    val initialDelaySeconds = Registry.intValue("ide.registry.refresh.initial.delay.seconds")
    // Both values are read once, so later registry edits to the delay or interval do not reach a
    // running loop.
    val intervalHours =  Registry.intValue("ide.registry.refresh.interval.hours")

    delay(initialDelaySeconds.toDuration(DurationUnit.SECONDS))

    while (true) {
      // The switch is checked again before every pass, so turning it off stops the loop at its
      // next wake-up.
      if (!Registry.`is`("ide.registry.refresh.enabled")) {
        return
      }

      try {
        update()
      }
      catch (e: Throwable) {
        log.warn("Failed to update registry", e)
      }

      // A non-positive interval makes this a single run with no periodic refresh.
      if (intervalHours <= 0) return

      delay(intervalHours.toDuration(DurationUnit.HOURS))
    }
  }

  private suspend fun update() {
    val host = Registry.stringValue("ide.registry.refresh.host")
      .let(RegionUrlMapper::tryMapUrl).await()
    val version = Registry.stringValue("ide.registry.refresh.version")
    val build = ApplicationInfoImpl.getShadowInstanceImpl().build
    // A disabled plugin, or one whose version string fails to parse, is left out; the core entry
    // is skipped because the build goes in separately.
    val plugins = PluginManagerCore.buildPluginIdMap().mapNotNull { (id, plugin) ->
      if (id == PluginManagerCore.CORE_ID
          || !plugin.isEnabled) return@mapNotNull null
      val ver = versionFromStringSafe(id, plugin.version) ?: return@mapNotNull null
      id.idString to ver
    }.toMap()
    val updateConfig = UpdateConfig(host, version, build, plugins, os = OS.CURRENT, arch = CpuArch.CURRENT)

    ConfigClient(updateConfig).apply()
  }

  private fun versionFromStringSafe(pluginId: PluginId, version: String): BuildNumber? {
    return try {
      BuildNumber.fromString(version)
    }
    catch (e: Exception) {
      log.debug("Invalid version '$version' for plugin '$pluginId'", e)
      null
    }
  }
}

/**
 * Read once from a JVM system property, not from the registry.
 */
internal val DEBUG = java.lang.Boolean.getBoolean("ide.registry.refresh.debug")

internal val log = logger<ConfigRefreshService>()

/**
 * Throws when refresh is disabled, so the host skips the extension that calls it.
 */
internal fun checkIsApplicable() {
  if (!Registry.`is`("ide.registry.refresh.enabled")) throw ExtensionNotApplicableException()
}
