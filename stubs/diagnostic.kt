// Host stand-in: logs to stderr.
package com.intellij.openapi.diagnostic

class Logger(private val name: String) {
  /**
   * Always printed, while the platform's debug output is off unless enabled.
   */
  fun debug(message: String, e: Throwable) = info("$message: $e")

  fun info(message: String) = System.err.println("[$name] $message")

  fun warn(message: String, e: Throwable? = null) = info("WARN $message" + (e?.let { ": $it" } ?: ""))
}

inline fun <reified T> logger() = Logger(T::class.java.simpleName)
