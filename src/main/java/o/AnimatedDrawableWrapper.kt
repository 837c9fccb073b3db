package o

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * A painter wrapper around a [Drawable].
 */
class AnimatedDrawableWrapper(
  val drawable: Drawable
) : IconResourceLoader(), RememberListener {

  // The callback that forwards invalidation and scheduling requests of the drawable.
  private val callback by lazy {
    // Created on first use, which is when the wrapper is first remembered.
    DrawableCallback(this)
  }

  /**
   * Bumped on every invalidation. onDraw reads it, so each bump causes a redraw.
   */
  val count: ValueProvider = StateFactory.create(0, null)

  val bounds: ValueProvider = StateFactory.create(PackedSize.box(DrawableHelpers.intrinsicSizeOf(drawable)), null)

  /**
   * A negative intrinsic size means the drawable has none, so the bounds are left for onDraw to
   * set.
   */
  init {
    // if the intrinsic size is available then set the bounds once
    if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
      drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
  }

  override fun onRemembered() {
    drawable.callback = callback

    // Set visibility to true whenever we become remembered. This is done after
    // callback is set in order to correctly track the visible state internally.
    // When forgotten visibility is always set to false
    drawable.setVisible(true, true)

    // Move the drawable to the "animating" state
    // if the underlying drawable is animatable.
    (drawable as? Animatable)?.start()
  }

  /**
   * An abandoned wrapper is released the same way as a forgotten one.
   */
  override fun onAbandoned() {
    onForgotten()
  }

  override fun onForgotten() {
    // Move the drawable to the "stopped" state
    // if the underlying drawable is animatable.
    (drawable as? Animatable)?.stop()

    // Set visibility to false to indicate that we should stop invalidations
    drawable.setVisible(false, false)

    // Stop forwarding invalidations
    drawable.callback = null
  }

  override fun applyAlpha(alpha: Float): Boolean {
    // Maps alpha from 0..1 to 0..255. For example, 0.5 gives 127.5, which rounds to 128.
    // Out-of-range values are clamped.
    drawable.setAlpha(
      (alpha * 255).roundToInt().coerceIn(0, 255)
    )
    return true
  }

  override fun applyColorFilter(colorFilterHolder: ColorFilterHolder?): Boolean {
    drawable.setColorFilter(colorFilterHolder?.colorFilter)
    return true
  }

  override fun applyLayoutDirection(direction: LayoutDirection): Boolean {
    // Below API 23 the direction is not applied, and false is returned.
    if (Build.VERSION.SDK_INT >= 23) {
      val layoutDirection = when (direction) {
        // 0 and 1 are the platform values for left-to-right and right-to-left.
        LayoutDirection.Ltr -> 0
        LayoutDirection.Rtl -> 1
      }
      return drawable.setLayoutDirection(layoutDirection)
    }
    return false
  }

  override fun onDraw(canvasHolder: DrawingScope) {
    val canvas = canvasHolder.drawContext().canvas()

    // We read this state so that the drawable updates
    // reactively if the underlying Drawable invalidates itself
    (count as ReadableValue).current()

    // Bounds follow the canvas size on every draw. For example, 100.4 x 50.6 becomes 100 x 51.
    drawable.setBounds(
      /* left = */
      0,
      /* top = */
      0,
      /* right = */
      PackedSize.width(canvasHolder.size()).roundToInt(),
      /* bottom = */
      PackedSize.height(canvasHolder.size()).roundToInt()
    )

    // The finally block restores the canvas even if draw throws.
    try {
      canvas.save()
      drawable.draw(NativeCanvases.nativeCanvas(canvas))
    } finally {
      canvas.restore()
    }
  }

  /**
   * Reading the state makes callers recompose when invalidateDrawable updates the size.
   */
  override fun intrinsicSize(): Long = ((bounds as ReadableValue).current() as PackedSize).packedValue
}
