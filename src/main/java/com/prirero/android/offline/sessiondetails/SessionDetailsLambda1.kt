/*
 * Unless the masked changed check and composer.ParcelableVolumeInfo() both hold, passes four
 * values to waitToIdle.IconCompatParcelizer: an empty string, start and end each converted through
 * `TextFieldKeyInput$process$2$2`.IconCompatParcelizer, and a
 * `SessionDetailsFragment$onCreateView$1$1$1$1$1` built around fragment.
 */
package com.prirero.android.offline.sessiondetails

import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`TextFieldKeyInput$process$2$2`
import o.waitToIdle

internal class SessionDetailsLambda1(
    private val start: Long,
    private val end: Long,
    private val fragment: SessionDetailsFragment
) : (`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {

    override fun invoke(composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, changed: Int) {
        // This is the same 0xb test as in SessionDetailsLambda0: changed = 2 can match, but
        // changed = 1 gives 1 and never does.
        if ((changed and 0xb) == 2 && composer.ParcelableVolumeInfo()) {
            o.PlaybackStateCompat()
        } else {
            waitToIdle.IconCompatParcelizer(
                "",
                `TextFieldKeyInput$process$2$2`.IconCompatParcelizer(start),
                `TextFieldKeyInput$process$2$2`.IconCompatParcelizer(end),
                `SessionDetailsFragment$onCreateView$1$1$1$1$1`(fragment),
                0.0f, null, composer, 6, 48
            )
        }
    }
}
