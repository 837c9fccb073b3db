package com.prirero.android.modules.feed.toolbar

import android.content.Context
import com.prirero.android.R

/**
 * How an action of a feed block's footer draws its label: size, colour, style and margins.
 */
open class FooterToolbarText(context: Context) {
    open val removeLeftParentPadding: Boolean = false
    open val removeRightParentPadding: Boolean = false
    open val labelStyle: Int = 0
    open val textSize: Float = context.resources.getDimension(R.dimen.feed_tab_bar_button_text_size)
    open val marginLeft: Int = 0
    open val marginRight: Int = 0

    var textColor: Int = DEFAULT_TEXT_COLOR
        private set

    fun setTextColor(color: Int) {
        textColor = color
    }

    companion object {
        const val DEFAULT_TEXT_COLOR = -7895161
    }
}
