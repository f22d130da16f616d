/*
 * Runs the refresh code against a local HTTP server that serves a JSON file and checks the
 * captured stdout and stderr, the registry and the stub host's state. run starts the server,
 * points the refresh system properties at it, swaps both output streams for one buffer and polls
 * it for the expected text, restoring the streams and stopping the server in finally.
 */
package com.intellij.platform.registry.cloud

import com.intellij.ide.plugins.PluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.openapi.updateSettings.impl.UpdateChecker
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.*
import serveUpdates
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import kotlin.test.*

class ConfigRefreshTest {
  /** Output of [block] against the cloud service stand-in, awaited until it holds [until]. */
  private fun run(document: String = "stubs/updates.json", until: String = "", delay: String = "0", hours: String = "0", block: () -> Unit): String {
    // Port 0 lets the OS choose a free port, read back on the next line.
    val server = serveUpdates(0, File(document))
    System.setProperty("ide.registry.refresh.host", "http://127.0.0.1:${server.address.port}")
    System.setProperty("ide.registry.refresh.initial.delay.seconds", delay)
    System.setProperty("ide.registry.refresh.interval.hours", hours)
    val buffer = ByteArrayOutputStream()
    val (out, err) = System.out to System.err
    PrintStream(buffer, true).let { System.setOut(it); System.setErr(it) }
    try {
      block()
      // Polls at most 100 times 100 ms, about 10 seconds, and returns what arrived even if until
      // never shows; the default empty until is found in any text, so it does not wait.
      repeat(100) { if (until !in buffer.toString()) Thread.sleep(100) }
    }
    finally {
      System.setOut(out).also { System.setErr(err) }
      server.stop(0)
    }
    return buffer.toString()
  }

  // coroutineScope returns only after every coroutine the service launched in it has ended.
  private fun refreshOnce() = runBlocking { coroutineScope { ConfigRefreshService(this) } }

  private fun install(id: String, version: String, enabled: Boolean = true) {
    PluginManagerCore.plugins[PluginId(id)] = PluginDescriptor(PluginId(id), version, enabled)
  }

  @Test
  fun `refresh from the app start applies the values and sends the enabled plugins whose versions parse`() {
    Registry.values.clear()
    install("my.plugin", "1.2")
    install("off.plugin", "1.0", enabled = false)
    // Only my.plugin is expected in the request: off.plugin is disabled and "beta" does not parse
    // as a version.
    install("odd.plugin", "beta")
    // Waits for the notification's INFORMATION line; in ConfigClient the registry values are set
    // before any notification is shown.
    val output = run(until = "[INFORMATION]") { ConfigRefreshApplicationActivity().appStarted() }
    assertContains(output, """"pluginVersions":{"my.plugin":"1.2"}""")
    assertEquals("true", Registry.stringValue("ide.sample.flag"))
    assertEquals(42, Registry.intValue("ide.sample.limit"))
  }

  @Test
  fun `a failed answer is logged and changes nothing`() {
    // With no file at that path the stub server answers 404, which ConfigClient rejects before
    // decoding.
    val output = run("missing.json") { refreshOnce() }
    assertContains(output, "Failed to update registry: java.io.IOException: Unexpected answer 404")
    assertFalse("Registry:" in output)
  }

  /** Whether refresh still runs after its first pass. */
  private fun goesOn(delay: String, hours: String) = with(CoroutineScope(Dispatchers.Default)) {
    run(until = "[INFORMATION]", delay = delay, hours = hours) { ConfigRefreshService(this) }
    Thread.sleep(200)
    // children.any() is true while the service still holds a coroutine in this scope; cancel()
    // runs after the check so nothing outlives the test.
    coroutineContext.job.children.any().also { cancel() }
  }

  @Test
  fun `refresh repeats only with a positive interval`() {
    assertTrue(goesOn("0", "1"))
    assertFalse(goesOn("1", "0"))
  }

  @Test
  fun `disabled refresh is not applicable and sends nothing`() {
    System.setProperty("ide.registry.refresh.enabled", "false")
    try {
      assertFailsWith<ExtensionNotApplicableException> { ConfigRefreshActivity() }
      assertFailsWith<ExtensionNotApplicableException> { ConfigRefreshApplicationActivity() }
      // The stub server prints each request's method, so no POST in the output means nothing was
      // sent.
      assertFalse("POST" in run { refreshOnce() })
    }
    finally {
      System.clearProperty("ide.registry.refresh.enabled")
    }
  }

  private fun clickUpdate(until: String) = run(until = until) {
    refreshOnce()
    // single: the sample's actions with a bad, missing or unknown id are left off
    Notification.shown.last().let { it.actions.single().actionPerformed(AnActionEvent(Project()), it) }
  }

  @Test
  fun `update plugin says there are none, or for a newer version expires the notification and shows the dialog`() {
    install("my.plugin", "1.2")
    // Newest equals installed, so the stub checker reports no update and the notification is not
    // expired.
    UpdateChecker.repository = mapOf("my.plugin" to "1.2")
    val none = clickUpdate("no.updates")
    assertContains(none, "updates.plugins.no.updates.message")
    assertFalse("Expired" in none)

    UpdateChecker.repository = mapOf("my.plugin" to "1.3")
    val newer = clickUpdate("Plugin updates")
    assertContains(newer, "Expired: Plugin update")
    assertContains(newer, "Plugin updates: my.plugin 1.2 -> 1.3")
  }
}
