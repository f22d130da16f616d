// Host stand-in.
package com.intellij.openapi.extensions

data class PluginId(val idString: String)

/** Thrown by an extension's constructor: the host skips that extension. */
class ExtensionNotApplicableException : RuntimeException()
