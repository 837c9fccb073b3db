/*
 * Renders one entry of a lazy list of attributes. invoke merges change flags the same way as the
 * call list, then either skips the group or builds a card modifier. The card has a shadow with 8
 * dp rounded corners and a contrast-aware background on the same shape. The item, itemContent and
 * that modifier are then passed to ListItems.attributesRow.
 */
package o

import androidx.fragment.app.strictmode.FragmentStrictMode
import com.prirero.android.helpers.ContrastModeColor
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

// Item content of a lazy list of attribute items, drawn as shadowed rounded cards.
class ItemsContent4<T>(
  private val items: MutableList<T>,
  private val itemContent: Function2<*, *, *>,
  private val scale: Float,
  private val flags: Int
) : Lambda<Unit>(4), Function4<FragmentStrictMode.write, Int, UiComposer, Int, Unit> {
  override fun invoke(
    scope: FragmentStrictMode.write,
    index: Int,
    composer: UiComposer,
    changedFlags: Int
  ) {
    var dirty = changedFlags
    if (changedFlags and 0xe == 0) {
      dirty = (if (composer.changed(scope)) 4 else 2) or changedFlags
    }
    if (changedFlags and 0x70 == 0) {
      dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
    }
    if (dirty and 0x2db == 146 && composer.isSkipping()) {
      composer.skipToGroupEnd()
    } else {
      val tracer = TracerHolder.tracer
      if (tracer != null && tracer.isTracing()) {
        // Left over from the trace hook; the check on a constant never fails.
        Intrinsics.checkNotNullParameter("androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)", "")
      }
      val attributes = items[index] as AttributesItem
      val function = itemContent
      // The chain is built inside out from the empty modifier: shadow first, then padding, then a
      // height range, and widthFraction applies scale last.
      val o = SizeModifiers.widthFraction(
        SizeModifiers.heightRange(
          Paddings.padding(
            ShadowModifiers.shadow(
              UiModifier.EMPTY as UiModifier,
              Dimensions.dp(8.0F),
              CornerShapes.rounded(Dimensions.dp(8.0F)) as UiShape,
              false,
              ColorValues.withAlpha(ColorPalette.shadowColor(), 0.15F),
              ColorValues.withAlpha(ColorPalette.shadowColor(), 0.15F)
            ),
            0.0F, 0.0F, Dimensions.dp(8.0F), 0.0F, 11
          ),
          0.0F, Dimensions.dp(116.0F), 1
        ),
        scale
      )
      // Reads the contrast colours from the composition local, so the card background resolves
      // Background1 for the current contrast mode, starting from the default colour.
      val contrastColors = composer.consume(ContrastColorsLocal.local() as UiLocal) as ContrastColors
      // The flags argument takes this lambda's own flags shifted right by 3 and masked with 0x70,
      // with bit 8 always set.
      ListItems.attributesRow(
        attributes,
        function,
        Paddings.paddingSymmetric(
          Backgrounds.background(
            o,
            contrastColors.resolve(ColorValues.defaultColor(), ContrastModeColor.Background1, true),
            CornerShapes.rounded(Dimensions.dp(8.0F)) as UiShape
          ),
          Dimensions.dp(8.0F),
          Dimensions.dp(0.0F)
        ),
        composer,
        flags shr 3 and 0x70 or 8,
        0
      )
    }
  }
}
