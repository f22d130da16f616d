// Host stand-in.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

/**
 * Carries only the project, unlike the platform's event with its data context.
 */
class AnActionEvent(val project: Project?)
