/*
 * Builds the toolbar's icon button. A CollapsingToolbarBlockAction over the captured selection,
 * handler and holder is passed as the button's action. CollapsingToolbarContentLambda, wrapped by
 * composableLambda under a fixed key, supplies the drawn content.
 */
package com.prirero.android.homefeed

import shared.ColorValue
import o.ComposeContext
import shared.ComposeSupport
import shared.ContentScope
import o.Orientation
import shared.QueryHandler
import shared.SelectionCallback
import o.SizeMode

internal class CollapsingToolbarIconLambda(
    private val selection: SelectionCallback?,
    private val handler: QueryHandler,
    private val holder: HomeFeedComposeFragment.BlocksListStateHolder,
    private val mode: SizeMode<ColorValue>
) : kotlin.jvm.functions.Function3<ContentScope, ComposeContext, Int, kotlin.Unit> {
    override fun invoke(
        lambda: ContentScope,
        context: ComposeContext,
        changed: Int
    ) {
        // A new action object is created on every invocation from the same three captured values.
        val mCollapsingToolbarBlockAction = CollapsingToolbarBlockAction(selection, handler, holder)
        // mode is passed through unchanged, and the content lambda derives the icon color from it.
        val content = ComposeSupport.composableLambda(
            context,
            -258031468,
            CollapsingToolbarContentLambda(mode)
        ) as kotlin.jvm.functions.Function2<*, *, *>

        Orientation.iconButton(
            mCollapsingToolbarBlockAction,
            null,
            false,
            null,
            content,
            context,
            0x6000,
            0xe
        )
    }
}
