/*
 * Renders one pass of a screen block. Unless its change bits allow skipping, it derives a content
 * height from the scope, takes colors from scrollState and `TextFieldKeyInput$process$2$2`, and
 * hands two child blocks plus listState to `ScrollableKt$pointerScrollable$1`.read. The first
 * child, SendTelemetryContentBody, receives only the height, state, colors, items and
 * changedFlags. The second, StudioScreenContent, receives the scope and every callback and action.
 * Every constructor field is read-only, so each pass depends only on these fields and the three
 * arguments.
 */
package o

import android.net.Uri
import kotlin.Unit
import kotlin.jvm.internal.Intrinsics

class SendTelemetryContent(
    private val scrollState: StudioScrollState,
    private val listState: `ScrollableKt$pointerScrollable$3$1`,
    private val changedFlags: Int,
    private val colors: StudioColors,
    private val state: StudioStateHolder.StudioState,
    private val items: List<StudioItem>?,
    private val onRefresh: () -> Unit,
    private val onToggle: (Boolean) -> Unit,
    private val onStart: () -> Unit,
    private val onStop: () -> Unit,
    private val onPause: () -> Unit,
    private val onResume: () -> Unit,
    private val onSelect: (String?) -> Unit,
    private val pageIndex: Int,
    private val events: StudioEvent,
    private val onSearch: (String?, Boolean) -> Unit,
    private val onTitle: (String?) -> Unit,
    private val onCategory: (String?) -> Unit,
    private val onImage: (Uri?) -> Unit,
    private val onLink: (String?) -> Unit,
    private val onTag: (String?) -> Unit,
    private val onDone: () -> Unit,
    private val actions: List<StudioAction>,
    private val callbacks: StudioCallbacks
) : Function3<`setBackgroundEventTracking$dd_sdk_android_release`, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> {
    override fun invoke(
        scope: `setBackgroundEventTracking$dd_sdk_android_release`,
        composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
        changed: Int
    ) {
        // dirty starts as the caller's change bits. When bits 0xe are all zero, they are filled in
        // from composer.read(scope): 4 when it returns true, 2 otherwise.
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composer.read(scope)) 4 else 2)
        }
        // The skip path needs (dirty and 0x5b) to equal exactly 18. A dirty of 18 qualifies, but a
        // dirty of 2 or 4 set above gives 2 or 0 and never skips. Even on a match, nothing is
        // built only if composer.ParcelableVolumeInfo() returns true.
        if ((dirty and 0x5b) == 18 && composer.ParcelableVolumeInfo()) {
            composer.PlaybackStateCompat()
        } else {
            val tracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            if (tracer != null && tracer.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.StudioScreen.<anonymous>.<anonymous> (StudioScreen.kt:77)",
                    ""
                )
            }
            // previewHeight is the scope's value converted to Float, and it is used only for the
            // 9/16 deduction below.
            val previewHeight = `InspectionTablesKt$LocalInspectionTables$1`.AudioAttributesImplBaseParcelizer(scope.AudioAttributesCompatParcelizer()).toFloat()
            val density = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.write()) as `ComposedModifierKt$materialize$1`
            // When the flag is set, the sheet leaves room for a 16:9 area across the full width
            val contentHeight = if ((colors.isLandscape as SizeMode).RemoteActionCompatParcelizer() as Boolean) {
                // As a worked case, a previewHeight of 320 means 180 is subtracted from the scope
                // value before it is passed to density.RemoteActionCompatParcelizer.
                density.RemoteActionCompatParcelizer(
                    `InspectionTablesKt$LocalInspectionTables$1`.`MediaBrowserCompat$CustomActionResultReceiver`(scope.AudioAttributesCompatParcelizer()) - previewHeight * 9.0f / 16.0f
                )
            } else {
                // Without the flag, the full scope value goes through density.a_ instead, so the
                // two branches call different density methods.
                density.a_(`InspectionTablesKt$LocalInspectionTables$1`.`MediaBrowserCompat$CustomActionResultReceiver`(scope.AudioAttributesCompatParcelizer()))
            }
            // Index 0 is read unconditionally, so scrollState.palette must hold at least one
            // entry.
            val backgroundColor = scrollState.palette[0].color
            val textColor = `TextFieldKeyInput$process$2$2`.write()
            val pointerColor = `TextFieldKeyInput$process$2$2`.RemoteActionCompatParcelizer()
            // The flag argument moves changedFlags bits 10–12 down to bits 7–9 with shr 3 and the
            // 0x380 mask, then ORs in 0x6d80006. For example, changedFlags 0x1C00 yields
            // 0x6d80386.
            `ScrollableKt$pointerScrollable$1`.read(
                AudioAttributesImplBaseParcelizer.IconCompatParcelizer(
                    composer,
                    1372930976,
                    SendTelemetryContentBody(contentHeight, state, colors, items, changedFlags)
                ),
                null,
                listState,
                null,
                0.0f,
                backgroundColor,
                textColor,
                pointerColor,
                AudioAttributesImplBaseParcelizer.IconCompatParcelizer(
                    composer,
                    719760408,
                    StudioScreenContent(
                        colors, state, scope, changedFlags, onRefresh, items, onToggle, onStart, onStop,
                        onPause, onResume, onSelect, pageIndex, events, onSearch, onTitle, onCategory,
                        onImage, onLink, onTag, onDone, actions, callbacks
                    )
                ),
                composer,
                ((changedFlags shr 3) and 0x380) or 0x6d80006,
                26
            )
        }
    }
}
