/*
 * On an IME action, it notifies the selection callback if one is present, then submits the
 * holder's current text to the handler.
 */
package com.prirero.android.homefeed

import shared.ImeActions
import shared.QueryHandler
import shared.SelectionCallback
import o.SizeMode

internal class CollapsingToolbarSelectionListener(
    private val selection: SelectionCallback?,
    private val handler: QueryHandler,
    private val holder: HomeFeedComposeFragment.BlocksListStateHolder
) : kotlin.jvm.functions.Function1<ImeActions.Scope, kotlin.Unit> {
    override fun invoke(p1: ImeActions.Scope) {
        selection?.onSelectionChanged()
        // holder.write is cast to SizeMode and its value to String; either cast throws if the
        // runtime type differs.
        QueryHandler.submit(handler, (holder.write as SizeMode<*>).value as String)
    }
}
