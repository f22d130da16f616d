// Host stand-in: prints the question and answers OK.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project

object MessageDialogBuilder {
  fun okCancel(title: String, message: String) = this.also { println("$title: $message [OK]") }

  /**
   * Always answers OK, unlike the platform, which asks the user.
   */
  fun ask(project: Project) = true
}
