// The host's start, a stand-in: installs plugins (ID:VERSION[:NEWEST]), starts the module, clicks actions by number.
import com.intellij.ide.plugins.PluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.openapi.updateSettings.impl.UpdateChecker
import com.intellij.platform.registry.cloud.ConfigRefreshActivity
import com.intellij.platform.registry.cloud.ConfigRefreshApplicationActivity
import kotlinx.coroutines.runBlocking

fun main(args: Array<String>) {
  val parts = args.map { "$it::".split(':') }
  parts.forEach { PluginManagerCore.plugins[PluginId(it[0])] = PluginDescriptor(PluginId(it[0]), it[1]) }
  UpdateChecker.repository = parts.filter { it[2].isNotEmpty() }.associate { it[0] to it[2] }

  val project = Project()
  try {
    ConfigRefreshApplicationActivity().appStarted()
    runBlocking { ConfigRefreshActivity().execute(project) }
  }
  catch (_: ExtensionNotApplicableException) {}

  for (line in generateSequence(::readLine)) {
    val notification = Notification.shown.lastOrNull() ?: continue
    notification.actions.getOrNull((line.toIntOrNull() ?: continue) - 1)?.actionPerformed(AnActionEvent(project), notification)
  }
}
