package o

import android.graphics.drawable.Drawable

/**
 * Keeps [AnimatedDrawableWrapper.count] and [AnimatedDrawableWrapper.bounds] up to date when the
 * underlying drawable invalidates itself, and runs its scheduled frames on the main handler.
 */
class DrawableCallback internal constructor(
  private val owner: AnimatedDrawableWrapper
) : Drawable.Callback {
  override fun invalidateDrawable(d: Drawable) {
    // Increments the counter that onDraw reads, which triggers a redraw.
    val currentCount = ((owner.count as ReadableValue).current() as Number).toInt()
    owner.count.update(currentCount + 1)

    // Update the intrinsic size of the underlying drawable to properly accommodate
    // any changes for items like vector resources
    val currentBounds = DrawableHelpers.intrinsicSizeOf(owner.drawable)
    owner.bounds.update(PackedSize.box(currentBounds))
  }

  override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
    // Drawable.Callback times use the uptime clock, the same base that Handler.postAtTime uses.
    DrawableHelpers.mainHandler().postAtTime(what, time)
  }

  override fun unscheduleDrawable(d: Drawable, what: Runnable) {
    // Removes every pending post of what from the handler, whichever drawable scheduled it.
    DrawableHelpers.mainHandler().removeCallbacks(what)
  }
}
