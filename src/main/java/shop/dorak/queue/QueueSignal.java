/*
 * Remembers the last queue position to report when it changes, and maps a position to an ARGB
 * display color.
 */
package shop.dorak.queue;

public final class QueueSignal {
  private Integer previous;

  public boolean update(int place) {
    if (place < 0) throw new IllegalArgumentException("Negative queue position");

    // The first call only records the position; the Integer is unboxed, so 3 then 3 returns false
    // and 3 then 2 returns true.
    boolean dispatch = previous != null && previous != place;

    previous = place;

    return dispatch;
  }

  public static int color(int place) {
    if (place < 0) return 0xff808080;

    // Positions 0 and 1 share a color; 4 and above get the final one.
    if (place <= 1) return 0xff49a878;

    if (place == 2) return 0xffe99542;

    if (place == 3) return 0xffe45b50;

    return 0xffd3aa69;
  }
}
