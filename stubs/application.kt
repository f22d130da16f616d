// Host stand-in: one thread stands for the UI thread.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object ApplicationManager {
  private val application = ComponentManagerEx()

  fun getApplication() = application
}

private val ui = Executors.newSingleThreadExecutor { Thread(it, "EDT").apply { isDaemon = true } }.asCoroutineDispatcher()
val Dispatchers.EDT get() = ui
val Dispatchers.UiWithModelAccess get() = ui
