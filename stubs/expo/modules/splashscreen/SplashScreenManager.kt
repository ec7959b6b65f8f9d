// Stand-in for Expo's splash screen.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  /**
   * Empty; Expo's version installs a splash screen.
   */
  fun registerOnActivity(activity: Activity) {}
}
