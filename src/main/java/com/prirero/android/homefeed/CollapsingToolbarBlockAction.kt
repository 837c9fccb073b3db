/*
 * When invoked, it notifies the selection callback if one is present, calls read on the handler,
 * then writes an empty string through the holder's write.
 */
package com.prirero.android.homefeed

import shared.QueryHandler
import shared.SelectionCallback

internal class CollapsingToolbarBlockAction(
    private val selection: SelectionCallback?,
    private val handler: QueryHandler,
    private val holder: HomeFeedComposeFragment.BlocksListStateHolder
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        selection?.onSelectionChanged()
        handler.read()
        holder.write.write("")
    }
}
