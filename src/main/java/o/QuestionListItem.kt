/*
 * Renders one question row in a lazy list, using the same skip-or-draw pattern as the participant
 * row. It adds upvote state, long-click handling and a scope-derived spring modifier. Change bits
 * for the scope, position and item are collected first. Unless the composer can skip, the row is
 * drawn through QuestionComposables.questionItem and followed by a 0.5 dp divider in the second
 * primary palette color.
 */
package o

import androidx.fragment.app.strictmode.FragmentStrictMode
import com.prirero.android.ui.livestream.model.Question
import kotlin.Unit
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Represents a single item in the questions list
 */
class QuestionListItem(
    private val items: List<Question>,
    private val ids: List<String>,
    private val name: String?,
    private val selected: Boolean,
    private val highlighted: Boolean,
    private val onClick: (Question) -> Unit,
    private val onLongClick: (Question) -> Unit,
    private val index: Int,
    private val changedFlags: Int,
    private val owner: LivestreamPalette
) : Lambda<Unit>(4), Function4<FragmentStrictMode.write, Int, UiComposer, Int, Unit> {
    override fun invoke(scope: FragmentStrictMode.write, position: Int, composer: UiComposer, changed: Int) {
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(position)) 32 else 16)
        }
        // Same test as the participant row: masked bits equal to 146 plus a skipping composer skip
        // the whole group.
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
            val item = items[position]
            val itemChanged = dirty and 0xe
            var itemDirty = if ((itemChanged and 0xe) == 0) {
                (if (!composer.changed(scope)) 2 else 4) or itemChanged
            } else {
                itemChanged
            }
            // itemChanged carries no 0x70 bits, so the item's change state is always asked of the
            // composer, giving 32 for changed and 16 for same.
            if ((itemChanged and 0x70) == 0) {
                itemDirty = itemDirty or (if (!composer.changed(item)) 16 else 32)
            }
            if ((itemDirty and 0x2db) == 146 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                // A question counts as upvoted when ids contains its id, which is a linear search
                // for every row.
                val upvoted = ids.contains(item.id)
                // The modifier comes from the scope, using a spring spec whose visibility
                // threshold is a PixelOffset.
                val modifier = scope.RemoteActionCompatParcelizer(
                    UiModifier.Companion,
                    AnimationSpecs.spring(
                        0.0f,
                        400.0f,
                        PixelOffset.box(VisibilityThresholds.getVisibilityThreshold(PixelOffset.Companion)),
                        1
                    )
                )
                // Packs the caller's changedFlags, the item bits and the index bits into
                // questionItem's change mask. Example: changedFlags 0, index 0 and itemDirty 18
                // give (18 shr 3) and 0xe = 2, so flags = 2.
                val flags = ((changedFlags shl 21) and 0x1c00000) or
                    (((itemDirty shr 3) and 0xe) or ((index shr 6) and 0x1c00) or ((index shr 9) and 0x380000))
                // index shifted left by 6 supplies the 0xe000000 and 0x70000000 bits of the final
                // mask.
                val shifted = index shl 6
                QuestionComposables.questionItem(
                    item,
                    upvoted,
                    false,
                    name,
                    modifier,
                    null,
                    selected,
                    highlighted,
                    onClick,
                    onLongClick,
                    false,
                    composer,
                    (shifted and 0x70000000) or (flags or (0xe000000 and shifted)),
                    0,
                    1060
                )

                Dividers.divider(null, owner.primaryColors[1].color, Dimensions.dp(0.5f), 0.0f, composer, 384, 9)
            }
        }
    }
}
