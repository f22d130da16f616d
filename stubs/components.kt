// Host stand-in: one instance per @Service class, made on first use.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

annotation class Service(val value: Level = Level.APP) {
  /**
   * Only APP here; the platform also has PROJECT.
   */
  enum class Level { APP }
}

class ComponentManagerEx {
  private val services = HashMap<Class<*>, Any>()

  @Synchronized
  fun <T : Any> getService(serviceClass: Class<T>): T? = if (!serviceClass.isAnnotationPresent(Service::class.java)) null
  else serviceClass.cast(services.getOrPut(serviceClass) {
    val constructor = serviceClass.constructors.single()
    constructor.newInstance(*Array(constructor.parameterCount) { CoroutineScope(SupervisorJob() + Dispatchers.Default) })
  })

  suspend fun <T : Any> getServiceAsync(serviceClass: Class<T>) = getService(serviceClass)!!
}

inline fun <reified T : Any> service() = ApplicationManager.getApplication().getService(T::class.java)!!
