/*
 * Application-level service holding a platform-injected coroutine scope; the companion getter
 * looks up the service on each access to hand out that scope.
 */
package com.intellij.platform.registry.cloud.notifications

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

@Service
internal class UpdatePluginActionCoroutineScope(val cs: CoroutineScope) {
  companion object {
    val scope: CoroutineScope get() = service<UpdatePluginActionCoroutineScope>().cs
  }
}
