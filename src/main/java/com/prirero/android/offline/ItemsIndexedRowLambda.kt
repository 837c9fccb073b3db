/*
 * Renders one entry of a lazily laid-out list. It casts its four untyped arguments to a scope, an
 * index, a composer and change flags, and skips all work when the flags and the composer allow it.
 * Otherwise it emits an item row or a tab-bar row for the element at that index, telling the row
 * whether it is the final element. Each branch calls read with its own integer key and then calls
 * the same closing method.
 */
package com.prirero.android.offline

import androidx.fragment.app.strictmode.FragmentStrictMode
import com.prirero.android.spotmanmenu.rows.ItemRow
import com.prirero.android.spotmanmenu.rows.Row
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import common.MenuRowViews
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import o.`IntrinsicMeasureBlocks$HorizontalMinWidth$1`
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.SizeMode
import o.`SwipeableState$animateTo$2$emit$1`

class ItemsIndexedRowLambda(
    private val items: List<Any?>,
    private val mode: SizeMode,
    private val action: `SwipeableState$animateTo$2$emit$1`
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(itemScope: Any?, indexedArg: Any?, value: Any?, changed: Any?): Any? {
        val scope = itemScope as FragmentStrictMode.write
        val index = (indexedArg as Number).toInt()
        val composer = value as `IntrinsicMeasureBlocks$VerticalMaxHeight$1`
        val changedFlags = (changed as Number).toInt()
        // When the scope bits (mask 0xe) are not supplied, composer.read(scope) decides them: 4 if
        // it returns true, 2 if not, merged into the incoming flags.
        var dirty = if ((changedFlags and 0xe) == 0) {
            (if (composer.read(scope)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        // The index bits (mask 0x70) are filled the same way: 32 when
        // RemoteActionCompatParcelizer(index) returns true, 16 otherwise.
        if ((changedFlags and 0x70) == 0) {
            dirty = dirty or (if (composer.RemoteActionCompatParcelizer(index)) 32 else 16)
        }
        // Skip when nothing changed and the composer allows skipping
        if ((dirty and 0x2db) == 146 && composer.ParcelableVolumeInfo()) {
            o.PlaybackStateCompat()
        } else {
            val tracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            var isLast = false
            if (tracer != null && tracer.read()) {
                Intrinsics.checkNotNullParameter(
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)",
                    ""
                )
            }
            // The unchecked cast means a non-Row element throws ClassCastException here.
            val row: Row = items[index] as Row
            // The size comes from the list that mode returns, not from the captured items, so both
            // lists must match for the last row to be marked; index 4 of five elements gives true.
            if (index == OfflineHomeFragmentRowsLambda.itemsOf(mode).lastIndex) {
                isLast = true
            }
            // ItemRow clicks go through OfflineHomeFragmentItemAction with the shared action.
            // TabBarItemRow clicks go through OfflineHomeFragmentOnCreateViewLambda. Any other row
            // only opens and closes an empty group.
            if (row is ItemRow) {
                composer.read(1718519656)
                MenuRowViews.itemRow(row, isLast, false, OfflineHomeFragmentItemAction(row, action), composer, 392)
                composer.`MediaBrowserCompat$ItemReceiver`()
            } else if (row is TabBarItemRow) {
                composer.read(1718520402)
                MenuRowViews.tabBarItemRow(row, isLast, false, OfflineHomeFragmentOnCreateViewLambda(row), composer, 392)
                composer.`MediaBrowserCompat$ItemReceiver`()
            } else {
                composer.read(1718521042)
                composer.`MediaBrowserCompat$ItemReceiver`()
            }
        }
        return Unit
    }
}
