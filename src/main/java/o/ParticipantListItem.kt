/*
 * Renders one participant row in a lazy list. For each position it gathers composer change bits
 * and uses them to decide whether the row can be skipped; if not, it draws the participant item
 * and a divider below it. The list, selection flag, click handler, index bits and palette are
 * captured at construction and shared by every position it is called for.
 */
package o

import androidx.fragment.app.strictmode.FragmentStrictMode
import com.prirero.android.ui.livestream.model.Participant
import kotlin.Unit
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Represents a single item in the participants list
 */
class ParticipantListItem(
    private val items: List<Participant>,
    private val selected: Boolean,
    private val onClick: (Participant) -> Unit,
    private val index: Int,
    private val owner: LivestreamPalette
) : Lambda<Unit>(4), Function4<FragmentStrictMode.write, Int, UiComposer, Int, Unit> {
    override fun invoke(
        scope: FragmentStrictMode.write,
        position: Int,
        composer: UiComposer,
        changed: Int
    ) {
        var dirty = changed
        // Bits 0xe hold scope state and bits 0x70 hold position state. When the caller leaves them
        // empty, the composer is asked, which gives 4 or 32 for changed and 2 or 16 for unchanged.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(position)) 32 else 16)
        }
        // Skips only when the masked bits equal 146, a pattern that includes scope-unchanged 2 and
        // position-unchanged 16, and the composer allows skipping.
        if ((dirty and 0x2db) == 146 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // Trace marker while composition tracing is active
            val tracer = ComposerTracing.compositionTracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter(
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)",
                    ""
                )
            }
            // position must be a valid index into items.
            val item = items[position]
            // Only the scope bits are kept, so the 0x70 test below always passes and the composer
            // is always asked about the item.
            var itemDirty = dirty and 0xe
            if ((itemDirty and 0x70) == 0) {
                itemDirty = itemDirty or (if (!composer.changed(item)) 16 else 32)
            }
            if ((itemDirty and 0x2d1) == 144 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                ParticipantComposables.participantItem(
                    null,
                    item,
                    selected,
                    onClick,
                    composer,
                    (index and 0x1c00) or ((itemDirty and 0x70) or (index and 0x380)),
                    1
                )
                // The divider uses the second secondary palette color.
                Dividers.divider(null, owner.secondaryColors[1].color, 0.0f, 0.0f, composer, 0, 13)
            }
        }
    }
}
