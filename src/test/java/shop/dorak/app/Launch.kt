/*
 * Smoke run that launches MainActivity with no extras and prints the application class, whether
 * the activity resumed, and the native module names, asserting nothing.
 */
package shop.dorak.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Launch {
  @Test
  fun launch() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val app = activity.application as MainApplication
    println("${app.javaClass.name}; MainActivity resumed: ${activity.isResumed}; modules: ${app.reactHost.currentReactContext!!.nativeModules.map { it.getName() }}")
  }
}
