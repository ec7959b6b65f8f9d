/*
 * Robolectric tests that launch MainActivity with the dorakBubble extra, take the app's single
 * native module and call it through stub Promises whose result holds the resolved value or the
 * rejection code. They cover startup and teardown, back handling by SDK level, the refusals of
 * start, a whole bubble cycle against a local QueueServer, and QueueSignal's rules.
 */
package shop.dorak.app

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import android.widget.TextView
import com.facebook.react.bridge.*
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers.setStaticField
import queueserver.QueueServer
import shop.dorak.queue.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val activity = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("dorakBubble", true)).setup()
  private val app = activity.get().application as MainApplication
  private val module = app.reactHost.currentReactContext!!.nativeModules.single() as QueueBubbleModule

  // Reads result right after the call, so it sees only what the method settled before returning.
  private fun call(method: (Promise) -> Unit) = Promise().also(method).result

  // The defaults give a valid start for ticket 42 that will not expire; tests change one argument
  // to provoke a refusal.
  private fun start(url: String = "https://q", token: String? = "token", expiry: Double = 9e12) = call {
    module.start(ReadableMap(mapOf("ticket" to 42.0, "url" to url, "key" to "key", "token" to token, "expiry" to expiry, "ar" to false)), it)
  }

  @Test
  fun appStartsWithTheModuleAndHostDestroyTearsItDown() {
    assertEquals(listOf(ReleaseLevel.STABLE, "main", "DorakQueueBubble"),
      listOf(DefaultNewArchitectureEntryPoint.releaseLevel, app.reactHost.mainComponent, module.getName()))
    app.reactHost.destroy("test")
    activity.pause()
    assertEquals(listOf(null, true, QueueBubbleService::class.java.name),
      listOf(BubbleState.refresh, BubbleState.foreground, shadowOf(app).nextStoppedService.component!!.className))
  }

  @Test
  fun backMovesTheTaskBackOnAndroid11AndFinishesOnNewer() {
    val main = activity.get()
    setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    main.onBackPressed()
    setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    // Captured before the second press, which finishes the activity.
    val moved = shadowOf(main).isTaskMovedToBack to main.isFinishing
    main.onBackPressed()
    assertEquals(listOf(true to false, true), listOf(moved, main.isFinishing))
  }

  @Test
  fun overlayPermissionAndStartRefusals() {
    val results = mutableListOf(call(module::permission), start())
    ShadowSettings.setCanDrawOverlays(true)
    call(module::requestPermission)
    val opened = shadowOf(app).nextStartedActivity
    // From here startActivity throws when nothing resolves an intent, as with the settings screen,
    // so the next requestPermission is expected to reject with overlay_permission.
    shadowOf(app).checkActivities(true)
    results.addAll(listOf(call(module::permission), "${opened.action} ${opened.data} ${opened.flags}", call(module::requestPermission)))
    activity.pause()
    results.add(start())
    activity.resume()
    BubbleState.session = BubbleSession(1, "https://q", "key", "token", 0, false)
    // Both an http url and a null token are expected to be refused, and the seeded session is
    // expected to be gone afterwards.
    results.addAll(listOf(start(url = "http://q"), start(token = null), BubbleState.session))
    val intent = "${Settings.ACTION_MANAGE_OVERLAY_PERMISSION} package:shop.dorak.app ${Intent.FLAG_ACTIVITY_NEW_TASK}"
    assertEquals(listOf(false, "bubble_start", true, intent, "overlay_permission", "bubble_start", "bubble_start", "bubble_start", null), results)
  }

  @Test
  fun bubbleFollowsThePlaceUntilStopped() {
    val server = QueueServer(0, "key", "token")
    listOf(40L, 41, 42).forEach(server::add)
    ShadowSettings.setCanDrawOverlays(true)
    start(server.url, "old", 0.0)
    val service = Robolectric.buildService(QueueBubbleService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    val looper = shadowOf(Looper.getMainLooper())
    val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
    val bubble = { windows.views.filterIsInstance<TextView>().singleOrNull() }
    val events = app.reactHost.currentReactContext!!.getJSModule(RCTDeviceEventEmitter::class.java).events
    // The service's own first round finds the token stale, so it sends no request.
    for (i in 1..100) if (events.isEmpty()) Thread.sleep(20).also { looper.idle() }
    // Each round sets a token, polls once on the test thread, runs the posted show, and reads
    // text, color and visibility (0 visible, 8 gone).
    fun round(token: String): String {
      module.updateToken(token, 9e12)
      service.get().poll()
      looper.idle()
      return bubble()!!.run { "$text ${(background as GradientDrawable).color!!.defaultColor} $visibility" }
    }
    // Tickets 40 and 41 stand ahead, and the bubble is gone while the activity is still resumed.
    assertEquals("2 ${QueueSignal.color(2)} 8", round("token"))
    activity.pause()
    // serve drops the head of the queue, so the place falls to 1 and, with the app paused, the
    // bubble shows.
    server.serve()
    assertEquals("1 ${QueueSignal.color(1)} 0", round("token"))
    server.serve()
    // A wrong token gets a 401, so the round fails and the bubble keeps 1.
    assertEquals("1 ${QueueSignal.color(1)} 0", round("wrong"))
    server.serve()
    assertEquals(" ${QueueSignal.color(-1)} 0", round("token"))
    // One refresh comes from the expired first round and one from the fall from 2 to 1.
    assertEquals(List(2) { "dorakBubbleRefresh" to null }, events)
    val opened = mutableListOf(call(module::active), call(module::consumeOpen))
    bubble()!!.performClick()
    opened.addAll(List(2) { call(module::consumeOpen) })
    module.stop()
    service.destroy()
    server.stop()
    module.updateToken("token", 9e12)
    assertEquals(listOf(42.0, true, true, false, null, null, null), opened + listOf(bubble(), BubbleState.instance, BubbleState.session))
  }

  @Test
  fun queueSignalRules() {
    val signal = QueueSignal()
    // The first place and a repeat give false; the drop to 2 gives true.
    assertEquals(listOf(false, false, true), listOf(3, 3, 2).map(signal::update))
    assertEquals("Negative queue position", runCatching { signal.update(-1) }.exceptionOrNull()!!.message)
    assertEquals(listOf(0xff808080, 0xff49a878, 0xff49a878, 0xffe99542, 0xffe45b50, 0xffd3aa69).map { it.toInt() }, (-1..4).map(QueueSignal::color))
  }
}
