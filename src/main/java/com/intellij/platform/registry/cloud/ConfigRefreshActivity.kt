package com.intellij.platform.registry.cloud

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Reload registry values on schedule, fetching the latest from the configured host.
 *
 * The behaviour can be configured via the following registry values:
 *  * `ide.registry.refresh.host`: the host to fetch registries from
 *  * `ide.registry.refresh.version`: the version to use when requesting the latest update
 *  * `ide.registry.refresh.interval.hours`: how often to look for and apply updates
 *  * `ide.registry.refresh.initial.delay.seconds`: how long to wait before starting refresh
 *  * `ide.registry.refresh.enabled`: boolean switch to disable refresh completely.
 */
internal class ConfigRefreshActivity : ProjectActivity {
  /**
   * Runs on construction, so checkIsApplicable is applied before execute is ever reached.
   */
  init {
    checkIsApplicable()
  }

  override suspend fun execute(project: Project) {
    // The cast is needed for getServiceAsync. Requesting the service constructs it, and its init
    // starts the refresh loop.
    val appManager = ApplicationManager.getApplication() as ComponentManagerEx

    // Early initialization
    appManager.getServiceAsync(ConfigRefreshService::class.java)
  }
}
