// Host stand-in.
package com.intellij.openapi.progress

class ProgressIndicator

/**
 * Runs the action in place; cancelling the coroutine does not reach this indicator, unlike the
 * platform.
 */
suspend fun <T> coroutineToIndicator(action: (ProgressIndicator) -> T) = action(ProgressIndicator())
