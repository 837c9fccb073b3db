/*
 * Helpers for reacting to window insets on a view. applyPadding records the view's current
 * padding, installs an insets listener that hands that padding to an InsetsListener on every pass,
 * and makes sure insets are requested once the view is attached. PaddingValues carries the four
 * padding sides and has a copy constructor. The companion also maps integer codes to PorterDuff
 * modes and sums translationY up the parent chain.
 */
package o

import android.graphics.PorterDuff
import android.view.View

public class InsetsPaddingHelper
constructor(
  val validator: Validator,
  val densityProvider: DensityProvider
) {

    public companion object {

        /**
         * Any code not listed, including negatives, returns defaultValue.
         */
        public fun toPorterDuffMode(api: Int, defaultValue: PorterDuff.Mode): PorterDuff.Mode {
            return when (api) {
                3 -> PorterDuff.Mode.SRC_OVER
                5 -> PorterDuff.Mode.SRC_IN
                9 -> PorterDuff.Mode.SRC_ATOP
                14 -> PorterDuff.Mode.MULTIPLY
                15 -> PorterDuff.Mode.SCREEN
                16 -> PorterDuff.Mode.ADD
                else -> defaultValue
            }
        }

        public fun applyPadding(view: View, listener: InsetsListener) {
            val wrapping = PaddingValues(
                IdGenerator.getPaddingStart(view),
                view.paddingTop,
                IdGenerator.getPaddingEnd(view),
                view.paddingBottom
            )

            val isolate: WindowInsetsListener = object : WindowInsetsListener {
                override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                    // A fresh copy is made on each call, so padding added by the listener in one
                    // pass does not pile onto the next pass.
                    return listener.applyInsets(v, insets, PaddingValues(wrapping))
                }
            }

            IdGenerator.setOnApplyWindowInsetsListener(view, isolate)

            // If the view is not yet laid out or attached, the request waits until attach through
            // a listener that removes itself after firing once.
            if (IdGenerator.isLaidOut(view) || view.windowToken != null) {
                IdGenerator.requestApplyInsetsWhenAttached(view)
            } else {

                view.addOnAttachStateChangeListener(OneShotAttachListener())
            }
        }

        public fun sumParentTranslationY(view: View): Float {
            var total = 0f
            var p = view.parent
            // Stops at the first parent that is not a View, such as the view root, and leaves out
            // the view's own translationY.
            while (p is View) {
                total += IdGenerator.getTranslationY(p)
                p = p.parent
            }
            return total
        }

    }

    public interface InsetsListener {
        public fun applyInsets(view: View, insets: WindowInsetsCompat, padding: PaddingValues): WindowInsetsCompat
    }

    public class PaddingValues(
        public var start: Int,
        public var top: Int,
        public var end: Int,
        public var bottom: Int
    ) {
        public constructor(other: PaddingValues) : this(
            other.start,
            other.top,
            other.end,
            other.bottom
        )
    }

}
