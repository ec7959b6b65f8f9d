// Stand-in for Expo's Android modules, which ship only as source.
package expo.modules

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object ApplicationLifecycleDispatcher {
  /**
   * Empty, while Expo's dispatcher calls the registered lifecycle listeners.
   */
  fun onApplicationCreate(application: Application) {}
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}

object ExpoReactHostFactory {
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>) = ReactHost(context, packageList)
}

/** Does what the delegate it wraps does. */
class ReactActivityDelegateWrapper(activity: Activity, isNewArchitectureEnabled: Boolean, delegate: ReactActivityDelegate) :
  ReactActivityDelegate(activity, delegate.mainComponentName)
