/*
 * Keeps a round overlay bubble and an ongoing foreground notification showing how many tickets
 * stand ahead of the session's ticket in a remote queue. onStartCommand builds the bubble once and
 * schedules poll on a background thread. poll fetches the queue and posts the place to the main
 * thread, where show updates the bubble and the notification. State is shared through BubbleState:
 * session feeds each round, foreground hides the bubble, and refresh is invoked on expiry or when
 * QueueSignal reports a change. onDestroy stops polling and removes the bubble.
 */
package shop.dorak.queue

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import org.json.JSONArray
import shop.dorak.app.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** A bubble over other apps with the ticket's place in the queue, polled now and every 15 seconds. */
class QueueBubbleService : Service() {
  private val signal = QueueSignal()
  /**
   * One thread with a fixed delay, so rounds never overlap: each round starts 15 seconds after the
   * previous one ends, however long its request took.
   */
  private val poller = Executors.newSingleThreadScheduledExecutor()
  private var bubble: TextView? = null
  private val windows get() = getSystemService(WINDOW_SERVICE) as WindowManager

  /**
   * One builder serves the service's whole life: show sets its text before each startForeground,
   * so that text stays until a later round changes it.
   */
  private val notification by lazy {
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(NotificationChannel("queue", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
      Notification.Builder(this, "queue")
    } else Notification.Builder(this)
    builder.setSmallIcon(R.drawable.dorak_notification).setContentTitle(getString(R.string.app_name)).setOngoing(true)
      .setContentIntent(PendingIntent.getActivity(this, 0, openIntent(), PendingIntent.FLAG_IMMUTABLE))
  }

  override fun onBind(intent: Intent?) = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // With no session there is nothing to poll, so the service stops at once.
    if (BubbleState.session == null) {
      stopSelf()
      return START_NOT_STICKY
    }
    startForeground(1, notification.build())
    // A repeated start keeps the one bubble and the one polling loop instead of adding another of
    // each.
    if (bubble != null) return START_NOT_STICKY
    val view = TextView(this)
    view.gravity = Gravity.CENTER
    view.setTextColor(Color.WHITE)
    view.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(QueueSignal.color(-1)) }
    view.setOnClickListener { BubbleState.openRequested = true; startActivity(openIntent()) }
    val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) LayoutParams.TYPE_APPLICATION_OVERLAY else LayoutParams.TYPE_PHONE
    // 56 dp, so at density 2.0 the bubble is a 112-pixel square.
    val size = (56 * resources.displayMetrics.density).toInt()
    windows.addView(view, LayoutParams(size, size, type, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT))
    bubble = view
    BubbleState.instance = this
    visibility()
    poller.scheduleWithFixedDelay(::poll, 0, 15, TimeUnit.SECONDS)
    return START_NOT_STICKY
  }

  fun visibility() {
    bubble?.post { bubble?.visibility = if (BubbleState.foreground) View.GONE else View.VISIBLE }
  }

  /** One round, off the main thread, with the session as it is now. */
  fun poll() {
    val session = BubbleState.session ?: return
    // An expired session sends no request; refresh runs on the main thread instead.
    if (System.currentTimeMillis() >= session.expiry) {
      bubble?.post { BubbleState.refresh?.invoke() }
      return
    }
    val place = try {
      val connection = URL(session.url).openConnection() as HttpURLConnection
      connection.setRequestProperty("apikey", session.key)
      connection.setRequestProperty("Authorization", "Bearer ${session.token}")
      // The index of the ticket in the id array is the number ahead of it: with [40, 41, 42] and
      // ticket 42 the place is 2, and a missing ticket gives -1.
      val ids = JSONArray(connection.inputStream.bufferedReader().use { it.readText() })
      (0 until ids.length()).indexOfFirst { ids.getLong(it) == session.ticket }
    } catch (_: Exception) {
      // An error status makes inputStream throw, so a refused or failed round leaves the last
      // place on screen.
      return
    }
    bubble?.post { show(place, session.ar) }
  }

  private fun show(place: Int, ar: Boolean) {
    val view = bubble ?: return
    view.text = if (place < 0) "" else "$place"
    (view.background as GradientDrawable).setColor(QueueSignal.color(place))
    val text = when {
      place < 0 -> if (ar) "خارج الطابور" else "Not in the queue"
      ar -> "عدد المنتظرين قبلك: $place"
      else -> "People ahead of you: $place"
    }
    startForeground(1, notification.setContentText(text).build())
    // Negative places never reach signal, whose update throws on them.
    if (place >= 0 && signal.update(place)) BubbleState.refresh?.invoke()
  }

  private fun openIntent() = packageManager.getLaunchIntentForPackage(packageName)!!.putExtra("dorakBubble", true)

  override fun onDestroy() {
    poller.shutdownNow()
    bubble?.let(windows::removeView)
    bubble = null
    BubbleState.instance = null
    super.onDestroy()
  }
}
