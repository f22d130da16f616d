// Host stand-in: build numbers `CODE-1.2.3` or `1.2.3`.
package com.intellij.openapi.util

class BuildNumber(private val text: String, private val parts: List<Int>) : Comparable<BuildNumber> {
  fun asString() = text

  override fun compareTo(other: BuildNumber) = (0 until maxOf(parts.size, other.parts.size))
    .map { parts.getOrElse(it) { 0 }.compareTo(other.parts.getOrElse(it) { 0 }) }.firstOrNull { it != 0 } ?: 0

  companion object {
    /**
     * A SNAPSHOT part throws here, while the platform's BuildNumber accepts it.
     */
    fun fromString(version: String) = BuildNumber(version, version.substringAfter('-').split('.')
      .map { it.toIntOrNull() ?: throw IllegalArgumentException(version) })
  }
}
