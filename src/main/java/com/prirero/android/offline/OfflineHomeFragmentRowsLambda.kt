/*
 * Fills a lazy list from a RowsHolder. A factory turns a supplier of the holder's rows into a
 * SizeMode, and the row list is read back from that SizeMode. One indexed item block sized to that
 * list is then registered on the list scope. Keys come from ItemsIndexedSizeLambda, and content
 * comes from ItemsIndexedRowLambda wrapped in a holder with a fixed key.
 */
package com.prirero.android.offline

import common.RowsHolder
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import o.`BackgroundKt$background_bw27NRU$$inlined$debugInspectorInfo$1`
import o.`LazySaveableStateHolder$Companion$saver$1`
import o.`LazySaveableStateHolder$Companion$saver$2`
import o.`SizeKt$size_3ABfNKs$$inlined$debugInspectorInfo$1`
import o.SizeMode
import o.`SwipeableState$animateTo$2$emit$1`

internal class OfflineHomeFragmentRowsLambda(
    private val attributes: RowsHolder,
    private val action: `SwipeableState$animateTo$2$emit$1`
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(indexedArg: Any?): Any? {
        val listScope = indexedArg as `BackgroundKt$background_bw27NRU$$inlined$debugInspectorInfo$1`
        val indexedItems: SizeMode =
            `SizeKt$size_3ABfNKs$$inlined$debugInspectorInfo$1`.RemoteActionCompatParcelizer(
                OfflineHomeFragmentDataLambda(attributes)
            )
        @Suppress("UNCHECKED_CAST")
        val indexedRows = indexedItems.RemoteActionCompatParcelizer() as List<Any?>
        val size = indexedRows.size
        val sizeLambda = ItemsIndexedSizeLambda(indexedRows)
        // The same SizeMode goes to the row lambda, which reads it again through itemsOf to find
        // the last index.
        val rowLambda = ItemsIndexedRowLambda(indexedRows, indexedItems, action)
        // Holder with a fixed integer key and a true flag; the row lambda must be attached before
        // the holder is handed to the scope.
        val composable = `LazySaveableStateHolder$Companion$saver$2`(-1091073711, true)
        composable.AudioAttributesCompatParcelizer(rowLambda)
        @Suppress("UNCHECKED_CAST")
        listScope.RemoteActionCompatParcelizer(
            size,
            null,
            sizeLambda,
            (composable as `LazySaveableStateHolder$Companion$saver$1`) as Function4<Any?, Any?, Any?, Any?, Unit>
        )
        return Unit
    }

    companion object {
        /**
         * Reads the row list from a SizeMode with an unchecked cast; ItemsIndexedRowLambda calls
         * it once for each item it renders.
         */
        @JvmStatic
        fun itemsOf(it: SizeMode): List<Any?> {
            @Suppress("UNCHECKED_CAST")
            val indexedRows: List<Any?> = it.RemoteActionCompatParcelizer() as List<Any?>
            return indexedRows
        }
    }
}
