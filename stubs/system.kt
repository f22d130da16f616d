// Host stand-in: read from the JVM.
package com.intellij.util.system

enum class OS {
  Windows, macOS, Linux, Other;

  companion object {
    /**
     * On a Mac, where os.name is "Mac OS X", this gives Other, unlike the platform's macOS.
     */
    val CURRENT = entries.find { System.getProperty("os.name").startsWith(it.name, true) } ?: Other
  }
}

enum class CpuArch {
  X86_64, ARM32, ARM64, OTHER;

  companion object {
    val CURRENT = when (System.getProperty("os.arch")) {
      "x86_64", "amd64" -> X86_64
      "aarch64" -> ARM64
      "arm" -> ARM32
      else -> OTHER
    }
  }
}
