/*
 * Immutable snapshot of one floating queue session; token updates replace it through copy.
 */
package shop.dorak.queue

data class BubbleSession(
  val ticket: Long,
  val url: String,
  val key: String,
  val token: String,
  val expiry: Long,
  val ar: Boolean
)
