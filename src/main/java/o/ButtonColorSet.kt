/*
 * Holds four packed colors and gives composable callers the enabled or disabled one as remembered
 * state. Each color getter opens a composer group, picks a color from the enabled flag, wraps it
 * with StateSupport.rememberUpdated and closes the group before it returns. equals and hashCode
 * both use ColorValue over all four colors, so two sets with the same colors match.
 */
package o

import android.animation.Animator
import kotlin.jvm.internal.Intrinsics

class ButtonColorSet(
   private val backgroundColor: Long,
   private val contentColor: Long,
   private val disabledBackgroundColor: Long,
   private val disabledContentColor: Long
) : ScrollStateFactory {

   internal interface AnimationPauseListener {
      fun onAnimationPause(animation: Animator)

      fun onAnimationResume(animation: Animator)
   }

   /**
    * Only enabled picks the color, and changed is not read. With enabled false, the state holds
    * disabledBackgroundColor.
    */
   override fun backgroundColor(enabled: Boolean, composer: Composer, changed: Int): SizeMode<ColorValue> {
      composer.startGroup(-655254499)
      val tracer = ComposerTracing.tracer
      if (tracer != null && tracer.isTraceInProgress()) {
         Intrinsics.checkNotNullParameter("androidx.compose.material.DefaultButtonColors.backgroundColor (Button.kt:583)", "")
      }

      val mode: SizeMode<ColorValue> = StateSupport.rememberUpdated(ColorValue.of(if (enabled) this.backgroundColor else this.disabledBackgroundColor), composer, 0)
      // endGroup must pair with startGroup on every path, and nothing between them returns early.
      composer.endGroup()
      return mode
   }

   override fun contentColor(enabled: Boolean, composer: Composer, changed: Int): SizeMode<ColorValue> {
      composer.startGroup(-2133647540)
      val tracer = ComposerTracing.tracer
      if (tracer != null && tracer.isTraceInProgress()) {
         Intrinsics.checkNotNullParameter("androidx.compose.material.DefaultButtonColors.contentColor (Button.kt:588)", "")
      }

      val mode: SizeMode<ColorValue> = StateSupport.rememberUpdated(ColorValue.of(if (enabled) this.contentColor else this.disabledContentColor), composer, 0)
      composer.endGroup()
      return mode
   }

   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      }
      // The check compares exact classes, not an is-check, so an instance of a subclass never
      // equals a ButtonColorSet.
      if (other != null && this::class == other::class) {
         other as ButtonColorSet
         if (!ColorValue.valuesEqual(backgroundColor, other.backgroundColor)) {
            return false
         }
         if (!ColorValue.valuesEqual(contentColor, other.contentColor)) {
            return false
         }
         if (!ColorValue.valuesEqual(disabledBackgroundColor, other.disabledBackgroundColor)) {
            return false
         }
         if (!ColorValue.valuesEqual(disabledContentColor, other.disabledContentColor)) {
            return false
         }
         return true
      }
      return false
   }

   override fun hashCode(): Int {
      // The hash folds the same four fields, in the same order, with the multiplier 31. Sets that
      // are equal under equals therefore hash the same.
      return ((ColorValue.hash(backgroundColor) * 31 + ColorValue.hash(contentColor)) * 31 + ColorValue.hash(disabledBackgroundColor)) * 31 + ColorValue.hash(disabledContentColor)
   }
}
