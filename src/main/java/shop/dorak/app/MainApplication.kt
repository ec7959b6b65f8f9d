/*
 * Builds the app-wide React Native host on first access and forwards application lifecycle events
 * to Expo modules. The host uses the autolinked package list with the queue bubble package
 * appended. onCreate sets the release level before loading React Native.
 */
package shop.dorak.app

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory
import shop.dorak.queue.QueueBubblePackage

class MainApplication : Application(), ReactApplication {

  override val reactHost: ReactHost by lazy {
    ExpoReactHostFactory.getDefaultReactHost(
      context = applicationContext,
      packageList = PackageList(this).packages.apply {
        add(QueueBubblePackage())
      },
    )
  }

  override fun onCreate() {
    super.onCreate()
    // Release level for the New Architecture entry points.
    DefaultNewArchitectureEntryPoint.releaseLevel = try {
      // Uppercasing turns the name into the enum constant STABLE. An unknown name throws, and the
      // catch falls back to STABLE.
      ReleaseLevel.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      ReleaseLevel.STABLE
    }
    loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
