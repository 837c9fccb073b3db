/*
 * Composes one piece of content through the composer, or skips all work when both the changed
 * flags and the composer allow it.
 */
package com.prirero.android.fragments.agenda

import o.`IntrinsicMeasureBlocks$HorizontalMinWidth$1`
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`RumEventMapper$Companion`

internal object ComposableSingletonsAgendaNavFragment2 :
    (`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {

    override fun invoke(
        composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
        changed: Int,
    ) {
        // Nothing changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.ParcelableVolumeInfo()) {
            // The skip path returns before the tracer poll and the write.
            o.PlaybackStateCompat()
            return
        }
        // Polls the composition tracer
        `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer?.read()
        // All content is handed to this write with a changed value of 0.
        `RumEventMapper$Companion`.write(composer, 0)
    }
}
