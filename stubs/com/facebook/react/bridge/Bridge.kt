// Stand-in for React Native's bridge.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.modules.core.DeviceEventManagerModule

interface NativeModule {
  fun getName(): String
  fun invalidate()
}

abstract class ReactContextBaseJavaModule(context: ReactApplicationContext) : NativeModule {
  override fun invalidate() {}
}

interface LifecycleEventListener {
  fun onHostResume()
  fun onHostPause()
  fun onHostDestroy()
}

annotation class ReactMethod

class ReadableMap(private val values: Map<String, Any?>) {
  fun getString(name: String) = values[name] as String?
  fun getDouble(name: String) = values[name] as Double
  fun getBoolean(name: String) = values[name] as Boolean
}

/** Holds what JS gets: the value, or the rejection's code. */
class Promise {
  var result: Any? = null
  fun resolve(value: Any?) { result = value }
  fun reject(code: String, message: String) { result = code }
}

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  val nativeModules = ArrayList<NativeModule>()
  val listeners = ArrayList<LifecycleEventListener>()
  private val emitter = DeviceEventManagerModule.RCTDeviceEventEmitter()
  var active = true
  var currentActivity: Activity? = null

  fun addLifecycleEventListener(l: LifecycleEventListener) { listeners += l }
  fun removeLifecycleEventListener(l: LifecycleEventListener) { listeners -= l }
  fun hasActiveReactInstance() = active
  /**
   * Returns the one event recorder whatever class is asked for; React Native returns a proxy for
   * the JS module.
   */
  fun <T> getJSModule(cls: Class<T>): T = cls.cast(emitter)
}
