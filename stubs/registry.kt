// Host stand-in: a value set at run time, else a system property, else the plugin.xml default.
package com.intellij.openapi.util.registry

import java.util.MissingResourceException

object Registry {
  internal val values = java.util.concurrent.ConcurrentHashMap<String, String>()
  private val defaults = Regex("""registryKey key="(.+?)" defaultValue="(.*?)"""")
    .findAll(javaClass.getResource("/META-INF/plugin.xml")!!.readText()).associate { it.groupValues[1] to it.groupValues[2] }

  fun get(key: String) = RegistryValue(key)

  fun stringValue(key: String) = values[key] ?: System.getProperty(key) ?: defaults[key] ?: throw MissingResourceException(key, "", key)

  fun intValue(key: String) = stringValue(key).toInt()

  fun `is`(key: String) = stringValue(key).toBoolean()
}

class RegistryValue(private val key: String) {
  /**
   * Prints and stores the text only; the platform's setValue also notifies registry listeners.
   */
  fun setValue(value: String) = println("Registry: $key=$value").also { Registry.values[key] = value }
}
