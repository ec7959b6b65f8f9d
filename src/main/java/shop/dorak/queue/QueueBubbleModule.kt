/*
 * Exposes the floating queue bubble to JavaScript as DorakQueueBubble. start validates a session
 * map, stores it in BubbleState and launches QueueBubbleService. updateToken and stop then replace
 * or clear that shared session. Host resume and pause set the foreground flag and notify any
 * running service instance. The refresh callback lets other code emit dorakBubbleRefresh to
 * JavaScript.
 */
package shop.dorak.queue

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class QueueBubbleModule(private val c: ReactApplicationContext) : ReactContextBaseJavaModule(c), LifecycleEventListener {
  init {
    c.addLifecycleEventListener(this)
    BubbleState.refresh = {
      if (c.hasActiveReactInstance()) {
        c.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("dorakBubbleRefresh", null)
      }
    }
  }

  override fun getName() = "DorakQueueBubble"

  @ReactMethod
  fun permission(p: Promise) = p.resolve(Settings.canDrawOverlays(c))

  @ReactMethod
  fun requestPermission(p: Promise) {
    try {
      c.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${c.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      p.resolve(null)
    } catch (_: Exception) {
      p.reject("overlay_permission", "Could not open Android overlay settings")
    }
  }

  @ReactMethod
  fun start(v: ReadableMap, p: Promise) {
    try {
      // Each check throws on failure. So a missing permission, a backgrounded app, a missing field
      // or a non-https URL all reach the catch, which clears any half-set session and rejects.
      check(Settings.canDrawOverlays(c))
      check(BubbleState.foreground)
      val url = v.getString("url")!!
      check(Uri.parse(url).scheme == "https")
      // JavaScript numbers arrive as doubles and are truncated, so a ticket of 42.0 becomes 42.
      BubbleState.session = BubbleSession(v.getDouble("ticket").toLong(), url, v.getString("key")!!, v.getString("token")!!, v.getDouble("expiry").toLong(), v.getBoolean("ar"))
      val intent = Intent(c, QueueBubbleService::class.java)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) c.startForegroundService(intent) else c.startService(intent)
      p.resolve(null)
    } catch (_: Exception) {
      BubbleState.session = null
      p.reject("bubble_start", "Could not start the floating queue. Check Android permissions.")
    }
  }

  @ReactMethod
  fun updateToken(token: String, expiry: Double) {
    // Does nothing when no session is active.
    BubbleState.session = BubbleState.session?.copy(token = token, expiry = expiry.toLong())
  }

  @ReactMethod
  fun stop() {
    BubbleState.session = null
    c.stopService(Intent(c, QueueBubbleService::class.java))
  }
  @ReactMethod
  fun active(p: Promise) = p.resolve(BubbleState.session?.ticket?.toDouble())

  @ReactMethod
  fun consumeOpen(p: Promise) {
    val intent = c.currentActivity?.intent
    // Either the flag or the launch intent extra counts once. Both are cleared afterwards, so a
    // repeated call returns false until one is set again.
    p.resolve(BubbleState.openRequested || intent?.getBooleanExtra("dorakBubble", false) == true)
    BubbleState.openRequested = false
    intent?.removeExtra("dorakBubble")
  }

  override fun onHostResume() { BubbleState.foreground = true; BubbleState.instance?.visibility() }
  override fun onHostPause() { BubbleState.foreground = false; BubbleState.instance?.visibility() }
  override fun onHostDestroy() {}
  override fun invalidate() {
    stop()
    BubbleState.refresh = null
    c.removeLifecycleEventListener(this)
    super.invalidate()
  }

  @ReactMethod fun addListener(name: String) {}
  @ReactMethod fun removeListeners(count: Int) {}
}
