// Host stand-in: no regional URLs; a message is its key and parameters.
package com.intellij.ide

import java.util.concurrent.CompletableFuture

interface AppLifecycleListener {
  fun appStarted() {}
}

object RegionUrlMapper {
  fun tryMapUrl(url: String) = CompletableFuture.completedFuture(url)
}

object IdeBundle {
  fun message(key: String, vararg params: Any) = listOf(key, *params).joinToString(" ")
}
