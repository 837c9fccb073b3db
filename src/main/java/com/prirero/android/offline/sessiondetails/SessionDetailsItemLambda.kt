package com.prirero.android.offline.sessiondetails

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import o.`BackgroundKt$background_bw27NRU$$inlined$debugInspectorInfo$1`
import o.`LazySaveableStateHolder$Companion$saver$2`

@Suppress("FunctionName", "TooManyFunctions", "ReturnThrowsNullable", "CyclomaticComplexMethod")
internal class SessionDetailsItemLambda(
    private val list: List<String>,
    private val color: Long
) : Lambda<Unit>(1), Function1<`BackgroundKt$background_bw27NRU$$inlined$debugInspectorInfo$1`, Unit> {
    override fun invoke(scope: `BackgroundKt$background_bw27NRU$$inlined$debugInspectorInfo$1`) {
        val itemType: Function1<Any?, Any?> = SessionDetailsNullContentType
        val count: Int = list.size
        // content type per index, taken from the item at that index
        val contentType: Function1<Int, Any?> = SessionDetailsIndexedContentType(itemType, list)
        // Uses the same list as contentType, so a given index reaches the same string in both.
        val block: SessionDetailsItemDefault4 = SessionDetailsItemDefault4(list, color)
        // count is the list size, so an empty list adds no items. Each item's content type comes
        // through SessionDetailsNullContentType, which always gives null.
        scope.RemoteActionCompatParcelizer(count, null, contentType, `LazySaveableStateHolder$Companion$saver$2`(-632812321,
        true).apply { AudioAttributesCompatParcelizer(block) })
    }
}
