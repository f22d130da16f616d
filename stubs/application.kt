// Host stand-in: one task at a time stands for the UI thread.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.coroutines.Dispatchers

object ApplicationManager {
  private val application = ComponentManagerEx()

  fun getApplication() = application
}

private val ui = Dispatchers.Default.limitedParallelism(1)
val Dispatchers.EDT get() = ui
val Dispatchers.UiWithModelAccess get() = ui
