/*
 * Draws one labelled control. When not skipped, it takes an icon from
 * `BoxKt$EmptyBoxMeasurePolicy$1$measure$1`, looks up the label through callbacks with the key
 * "general.back", and passes both with a value from `TextFieldKeyInput$process$2$2` to
 * `ScrollExtensionsKt$animateScrollBy$2`.IconCompatParcelizer.
 */
package o

import kotlin.Unit
import kotlin.jvm.internal.Intrinsics

class StudioScreenBackButton(
    private val callbacks: StudioCallbacks
) : Function2<`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> {
    override fun invoke(composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, changed: Int) {
        // Skips only when (changed and 0xb) equals 2 and composer.ParcelableVolumeInfo() returns
        // true. A changed of 2 or 6 matches, while 3 does not.
        if ((changed and 0xb) == 2 && composer.ParcelableVolumeInfo()) {
            composer.PlaybackStateCompat()
        } else {
            val tracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            if (tracer != null && tracer.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.StudioScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StudioScreen.kt:164)",
                    ""
                )
            }
            val icon = AudioAttributesImplBaseParcelizer.AudioAttributesCompatParcelizer(
                `BoxKt$EmptyBoxMeasurePolicy$1$measure$1`.RemoteActionCompatParcelizer()
            )
            // The label is fetched from callbacks on every invoke and passed on as returned, so
            // whatever callbacks gives for this key is what the control shows.
            val text = callbacks.get("general.back")
            `ScrollExtensionsKt$animateScrollBy$2`.IconCompatParcelizer(
                icon,
                text,
                null,
                `TextFieldKeyInput$process$2$2`.`MediaBrowserCompat$ItemReceiver`(),
                composer,
                3072,
                4
            )
        }
    }
}
