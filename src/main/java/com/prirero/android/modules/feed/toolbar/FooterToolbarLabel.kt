package com.prirero.android.modules.feed.toolbar

import android.content.Context
import com.prirero.android.R

/**
 * Label of an action in a feed block's footer block: smaller text, flush with the block's left edge.
 */
class FooterToolbarLabel(context: Context) : FooterToolbarText(context) {
    override val removeLeftParentPadding: Boolean = true
    override val textSize: Float = context.resources.getDimension(R.dimen.feed_tab_bar_inner_block_text_size)
}
