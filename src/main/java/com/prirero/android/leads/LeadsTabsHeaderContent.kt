/*
 * Draws a rounded highlight box that the tab positions size and move, so it tracks the pager's
 * current page.
 */
package com.prirero.android.leads

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import o.AppColors
import o.PagerState
import o.pagerTabIndicatorOffset

// Tab indicator that follows the pager and is drawn behind the tabs.
internal class LeadsTabsHeaderContent(
    private val pagerState: PagerState,
    private val isInDarkMode: Boolean,
    private val localColors: AppColors,
) : (List<TabPosition>, Composer, Int)->Unit {
    /**
     * p1 holds the tab bounds from which the indicator offset is computed.
     */
    override fun invoke(p1: List<TabPosition>, p2: Composer, p3: Int) {
        // The padding mirrors the tab padding in LeadsTabsItem so the highlight sits inside the
        // tab: page 0 gets 8dp start and 2dp end, and any other page gets 4dp start and 8dp end. A
        // zIndex of -1 keeps the box beneath the tab content. Dark mode fills it with a fixed
        // opaque color, and light mode uses primary at 20% alpha.
        Box(
            Modifier
                .pagerTabIndicatorOffset(pagerState, p1)
                .fillMaxSize()
                .padding(
                    start = if (pagerState.currentPage == 0) 8.dp else 4.dp,
                    top = 8.dp,
                    end = if (pagerState.currentPage == 0) 2.dp else 8.dp,
                    bottom = 8.dp,
                )
                .zIndex(-1f)
                .background(
                    if (isInDarkMode) Color(0xFF3F4041) else localColors.primary.copy(alpha = 0.2f),
                    RoundedCornerShape(4.dp),
                )
        )
    }
}
