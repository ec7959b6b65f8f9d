// Stand-in for React Native's host (react-android), whose native libraries can't load here.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(c: ReactApplicationContext): List<NativeModule>
  fun createViewManagers(c: ReactApplicationContext): List<ViewManager<*, *>>
}

class PackageList(application: Application) {
  /**
   * Always empty, while React Native's generated PackageList holds the autolinked packages.
   */
  val packages = ArrayList<ReactPackage>()
}

object ReactNativeApplicationEntryPoint {
  fun loadReactNative(context: Context) {}
}

class ReactHost(private val context: Context, private val packages: List<ReactPackage>) {
  var currentReactContext: ReactApplicationContext? = null
  var mainComponent: String? = null

  fun start(component: String?) {
    mainComponent = component
    // Creates the context at once, and only when none exists; React Native creates it
    // asynchronously.
    currentReactContext = currentReactContext ?: ReactApplicationContext(context).also { c ->
      packages.forEach { c.nativeModules += it.createNativeModules(c); it.createViewManagers(c) }
    }
  }

  fun onHostResume(activity: Activity) { currentReactContext?.run { currentActivity = activity; listeners.forEach { it.onHostResume() } } }
  fun onHostPause() { currentReactContext?.listeners?.forEach { it.onHostPause() } }
  fun onHostDestroy() { currentReactContext?.run { listeners.forEach { it.onHostDestroy() }; currentActivity = null } }

  fun destroy(reason: String) {
    currentReactContext?.run { active = false; nativeModules.forEach { it.invalidate() } }
    currentReactContext = null
  }
}

open class ReactActivityDelegate(private val activity: Activity, val mainComponentName: String?) {
  private val host get() = (activity.application as ReactApplication).reactHost
  open fun onCreate(savedInstanceState: Bundle?) { host.start(mainComponentName) }
  open fun onResume() { host.onHostResume(activity) }
  open fun onPause() { host.onHostPause() }
  open fun onDestroy() { host.onHostDestroy() }
}
