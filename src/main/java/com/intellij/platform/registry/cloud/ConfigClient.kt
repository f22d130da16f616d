/*
 * Sends the IDE version, plugin versions, time, OS and architecture from UpdateConfig as JSON in a
 * POST to the service host under the protocol version, then decodes the answer into UpdatesRoot.
 * Every updater first reads its own update from that one document, and only then does each apply
 * run with the whole list, so an updater sees the others' updates too. A status other than 200
 * throws IOException before anything is decoded or applied.
 */
package com.intellij.platform.registry.cloud

import com.intellij.platform.registry.cloud.dto.ArchKind
import com.intellij.platform.registry.cloud.dto.UpdateRequestDto
import com.intellij.platform.registry.cloud.dto.UpdatesRoot
import com.intellij.platform.registry.cloud.notifications.NotificationUpdater
import com.intellij.platform.registry.cloud.registry.RegistryUpdater
import com.intellij.util.system.CpuArch
import kotlinx.coroutines.future.await
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * Fields the host sends but the DTOs lack are skipped instead of failing the decode.
 */
private val json = Json { ignoreUnknownKeys = true }

/**
 * Asks the host for updates; every updater applies the answer.
 */
internal class ConfigClient(private val updateConfig: UpdateConfig) {
  private val updaters = listOf(RegistryUpdater(), NotificationUpdater())

  suspend fun apply() {
    val request = with(updateConfig) {
      // Both ARM widths share one kind; any other architecture is sent as null.
      val archKind = when (arch) {
        CpuArch.X86_64 -> ArchKind.X86_64
        CpuArch.ARM32, CpuArch.ARM64 -> ArchKind.ARM32_64
        else -> null
      }
      json.encodeToString(UpdateRequestDto(ideVersion.asString(), pluginVersions.mapValues { it.value.asString() }, now, os.name, archKind))
    }
    if (DEBUG) log.info("Request: $request")
    val response = HttpClient.newHttpClient().sendAsync(
      HttpRequest.newBuilder(URI("${updateConfig.serviceHost}/${updateConfig.protocolVersion}"))
        .POST(HttpRequest.BodyPublishers.ofString(request)).build(),
      HttpResponse.BodyHandlers.ofString(),
    ).await()
    if (response.statusCode() != 200) throw IOException("Unexpected answer ${response.statusCode()}")
    if (DEBUG) log.info("Answer: ${response.body()}")

    val document = json.decodeFromString<UpdatesRoot>(response.body())
    val updates = updaters.map { it.read(document) }
    log.info("Received ${updates.joinToString { it.describe() }}")
    updaters.forEach { it.apply(updates) }
  }
}
