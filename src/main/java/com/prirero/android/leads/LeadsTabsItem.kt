/*
 * Builds the two pager tabs, own leads at index 0 and other leads at index 1. Each tab has a count
 * icon and a label, and clicking it scrolls the pager to its page.
 */
package com.prirero.android.leads

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Tab
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import o.AppColors
import o.PagerState
import o.StringResolver

internal class LeadsTabsItem(
    private val pagerState: PagerState,
    private val localColors: AppColors,
    private val scope: CoroutineScope,
    private val trHelper: StringResolver,
    private val isInDarkMode: Boolean,
    private val screenState: LeadsListUiState,
) : (Composer, Int)->Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Exactly two tabs are emitted, and the index doubles as the pager page number, so page 0
        // must be the own-leads page.
        repeat(2) { index ->
            val selected = pagerState.currentPage == index
            val isMyLeads = index == 0
            // These paddings must match the indicator in LeadsTabsHeaderContent, or the highlight
            // is misaligned. Index 0 gets 8dp start and 2dp end, and index 1 gets 4dp start and
            // 8dp end.
            val tabStartPadding = if (index == 0) 8.dp else 4.dp
            val tabEndPadding = if (index == 0) 2.dp else 8.dp

            // The label and count lambdas invoke their composables directly, passing the current
            // composer and zero change flags.
            Tab(
                modifier = Modifier.padding(
                    start = tabStartPadding,
                    top = 8.dp,
                    end = tabEndPadding,
                    bottom = 8.dp,
                ),
                selected = selected,
                selectedContentColor = localColors.primary,
                unselectedContentColor = localColors.onSurface,
                onClick = LeadsTabSelectClick(scope, pagerState, index),
                text = {
                    LeadsTabLabel(
                        trHelper,
                        isMyLeads,
                        isInDarkMode,
                        localColors,
                        selected,
                    ).invoke(currentComposer, 0)
                },
                icon = {
                    LeadsTabCount(isMyLeads, screenState).invoke(currentComposer, 0)
                },
            )
        }
    }
}
