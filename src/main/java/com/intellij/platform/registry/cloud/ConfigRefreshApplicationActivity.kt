/*
 * Makes sure the application-level refresh service exists once the app has started, and fails with
 * classloader and client details if the lookup returns null; nothing is created when refresh is
 * disabled.
 */
package com.intellij.platform.registry.cloud

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.ApplicationManager

internal class ConfigRefreshApplicationActivity : AppLifecycleListener {
  init {
    checkIsApplicable()
  }

  override fun appStarted() {
    val serviceClass = ConfigRefreshService::class.java
    val service = ApplicationManager.getApplication().getService(serviceClass)
    if (service == null) {
      throw RuntimeException("Cannot find service ${serviceClass.name}" +
                             " (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    }
  }
}
