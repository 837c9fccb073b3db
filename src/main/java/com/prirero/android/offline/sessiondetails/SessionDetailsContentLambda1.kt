/*
 * Draws each tag in list as a text label on a styled background, in list order. For each
 * SessionDetailsData.Tag, invoke parses its textColor and backgroundColor through ThemeHelper and
 * packs each into a 64-bit value. It passes the name, the text color, a packed 13-unit font size
 * and a nested modifier chain to Arrangement$spacedBy$1.AudioAttributesCompatParcelizer with the
 * composer. list is the only state, and it is only read.
 */
package com.prirero.android.offline.sessiondetails

import com.prirero.android.helpers.ThemeHelper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import o.`AnimatedVisibilityKt$AnimatedEnterExitImpl$1$1`
import o.`Arrangement$spacedBy$1`
import o.AutofillType
import o.`BasicTextKt$selectionIdSaver$1`
import o.`ComposedModifierKt$materialize$result$1`
import o.`FocusableKt$focusable$2$5$3`
import o.`IntrinsicMeasureBlocks$HorizontalMinWidth$1`
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.SessionDetailsData
import o.`TextFieldKeyInput$process$2$2`
import o.`TransitionKt$createTransitionAnimation$1`

@Suppress("FunctionName", "TooManyFunctions", "ReturnThrowsNullable", "CyclomaticComplexMethod")
internal class SessionDetailsContentLambda1(
    private var list: List<SessionDetailsData.Tag>
) : Lambda<Unit>(2), Function2<`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> {
    override fun invoke(composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, changed: Int) {
        // The loop is skipped only when changed masked with 0xb equals 2 and
        // composer.ParcelableVolumeInfo() is true. For example, changed 6 gives 6 and 11 = 2, so
        // skipping is possible. Changed 0 or 3 always draws the tags.
        if (changed and 0x0000000b == 2 && composer.ParcelableVolumeInfo()) {
            o.PlaybackStateCompat()
        } else {
            val tracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            // The trace label is passed on only when the static AudioAttributesCompatParcelizer
            // field is non-null and its read() returns true.
            if (tracing != null && tracing.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.offline.sessiondetails.SessionDetailsFragment.SessionDetailsContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SessionDetailsFragment.kt:160)",
                    ""
                )
            }
            val tags: Iterable<SessionDetailsData.Tag> = list
            // Presized to the tag count when the source is a Collection, which a List always is.
            // One Unit is added per tag.
            val destination: MutableCollection<Unit> = ArrayList(if (tags is Collection<*>) tags.size else 10)
            val `iterator`: Iterator<SessionDetailsData.Tag> = tags.`iterator`()
            while (`iterator`.hasNext()) {
                val `element`: SessionDetailsData.Tag = `iterator`.next()
                val key: String = `element`.name
                // 13.sp packed as a text unit
                val fontSize = AutofillType.read(0x100000000L or (13.0f.toBits().toLong() and 0xffffffffL))
                // parseColor returns an Int. toULong() sign-extends it, and shl 32 moves its low
                // 32 bits into the upper half, so 0xFF000000 becomes 0xFF00000000000000. The
                // background color below is packed the same way.
                val textColor = `TextFieldKeyInput$process$2$2`.write(
                    ThemeHelper.Companion.getInstance().parseColor(`element`.textColor, -16777216).toULong() shl 32
                )
                // tag label on a rounded background
                `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
                    key,
                    `TransitionKt$createTransitionAnimation$1`.write(
                        `AnimatedVisibilityKt$AnimatedEnterExitImpl$1$1`.AudioAttributesCompatParcelizer(
                            `TransitionKt$createTransitionAnimation$1`.write(
                                `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                                `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(4.0f)
                            ),
                            `TextFieldKeyInput$process$2$2`.write(
                                ThemeHelper.Companion.getInstance().parseColor(`element`.backgroundColor, -16777216).toULong() shl 32
                            ),
                            `FocusableKt$focusable$2$5$3`.read(`ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(14.0f))
                        ),
                        `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(8.0f)
                    ),
                    textColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 3072, 0, 65520
                )
                destination.add(Unit)
            }
        }
    }
}
