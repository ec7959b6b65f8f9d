/*
 * Process-wide state that the React module and the bubble service share across threads.
 */
package shop.dorak.queue

object BubbleState {
  @Volatile
  var session: BubbleSession? = null

  @Volatile
  var openRequested = false

  @Volatile
  var foreground = true

  var instance: QueueBubbleService? = null
  var refresh: (() -> Unit)? = null
}
