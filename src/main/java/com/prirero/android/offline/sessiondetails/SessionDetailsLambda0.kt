/*
 * Supplies two wrapped lambdas and a background colour chosen by isDarkTheme to
 * `ScrollingLogic$onDragStopped$1`.IconCompatParcelizer, unless an early check on changed and the
 * composer calls o.PlaybackStateCompat() instead. SessionDetailsLambda1 receives start, end and
 * fragment, while SessionDetailsLambda2 receives only fragment. Both lambdas are wrapped through
 * AudioAttributesImplBaseParcelizer.IconCompatParcelizer with the same composer.
 */
package com.prirero.android.offline.sessiondetails

import o.AudioAttributesImplBaseParcelizer
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`ScrollingLogic$onDragStopped$1`
import o.`TextFieldKeyInput$process$2$2`

internal class SessionDetailsLambda0(
    private val isDarkTheme: Boolean,
    private val start: Long,
    private val end: Long,
    private val fragment: SessionDetailsFragment
) : (`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {

    override fun invoke(composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, changed: Int) {
        // Masking with 0xb keeps bits 0, 1 and 3. With changed = 6, 6 and 11 = 2, so the else
        // branch runs only if ParcelableVolumeInfo() returns false. With changed = 3 the result is
        // 3, so the else branch always runs.
        if ((changed and 0xb) == 2 && composer.ParcelableVolumeInfo()) {
            o.PlaybackStateCompat()
        } else {
            // ARGB 0xFF18191A (dark) or 0xFFF2F2F2 (light), packed into the upper 32 bits of the colour value
            val backgroundColor: Long = if (isDarkTheme) {
                `TextFieldKeyInput$process$2$2`.write((0xFFFFFFFFL and 4279769370L) shl 32)
            } else {
                `TextFieldKeyInput$process$2$2`.write((0xFFFFFFFFL and 4294111986L) shl 32)
            }
            `ScrollingLogic$onDragStopped$1`.IconCompatParcelizer(
                null, null,
                AudioAttributesImplBaseParcelizer.IconCompatParcelizer(
                    composer, 709817840,
                    SessionDetailsLambda1(start, end, fragment)
                ),
                null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, backgroundColor, 0L,
                AudioAttributesImplBaseParcelizer.IconCompatParcelizer(
                    composer, 1633846889,
                    SessionDetailsLambda2(fragment)
                ),
                composer, 384, 12582912, 98299
            )
        }
    }
}
