// Host stand-in: no progress shown.
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * No modal progress is shown, unlike the platform; project and title are ignored.
 */
suspend fun <T> withModalProgress(project: Project, title: String, action: suspend CoroutineScope.() -> T) = coroutineScope(action)
