/*
 * On each invocation, reads fragment.viewModel.state afresh, unwraps it through
 * RemoteActionCompatParcelizer and hands the result to fragment.SessionDetailsContent together
 * with the composer.
 */
package com.prirero.android.offline.sessiondetails

import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.SizeMode
import o.serializeViewEvent
import o.validateContextAttributes

internal class SessionDetailsLambda2(
    private val fragment: SessionDetailsFragment
) : (validateContextAttributes, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {

    override fun invoke(
        insets: validateContextAttributes,
        composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
        changed: Int
    ) {
        // Masking with 0x51 keeps bits 0, 4 and 6. With changed = 16 the check can match, but
        // changed = 17 gives 17 and cannot.
        if ((changed and 0x51) == 16 && composer.ParcelableVolumeInfo()) {
            o.PlaybackStateCompat()
        } else {
            // Either cast throws ClassCastException if its value has another type.
            val state2: serializeViewEvent.write =
                (fragment.viewModel.state as SizeMode<*>).RemoteActionCompatParcelizer() as serializeViewEvent.write
            fragment.SessionDetailsContent(state2, composer, 72)
        }
    }
}
