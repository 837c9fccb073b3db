/*
 * Builds the leads list screen: a scaffold with the fragment's top bar and add-lead button, whose
 * body is a pull-to-refresh box. The box shows a loading animation, search results or a no-results
 * message, an empty state, or tabs over the two paged lists. Pulling to refresh first refreshes
 * the view model and restores the search field when in search mode, then refreshes both paged
 * lists.
 */
package com.prirero.android.leads

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.CoroutineScope

/**
 * Lambdas read screenState.value when they run, so the refresh callback sees the state at the
 * moment of the pull rather than a value captured earlier.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun LeadsListContent(
    localColors: ThemeColors,
    screenState: State<LeadsListUiState>,
    fragment: LeadsListFragment,
    myLeads: LazyPagingItems<Lead.MyLead>,
    otherLeads: LazyPagingItems<Lead.OtherLead>,
    searchText: MutableState<String>,
    scope: CoroutineScope,
    searchOpen: MutableState<Boolean>,
    focusRequester: FocusRequester,
    trHelper: TrHelper,
    keyboardController: SoftwareKeyboardController?,
    isInEmptyState: Boolean
) {
    Scaffold(
        topBar = {
            fragment.LeadsTopBar(
                localColors,
                searchOpen,
                focusRequester,
                searchText,
                trHelper,
                keyboardController,
                isInEmptyState
            )
        },
        floatingActionButton = {
            fragment.AddLeadButton(isInEmptyState)
        }
    ) { _ ->
        // Read from the screen state on each composition
        val refreshing = screenState.value.refreshing

        val pullRefreshState = rememberPullRefreshState(
            refreshing = refreshing,
            onRefresh = {
                if (screenState.value.isInSearchMode) {
                    // In search mode the field text is reset to the stored term, with null
                    // becoming an empty string, so the visible text matches the state's term.
                    fragment.viewModel.onRefresh()

                    val query = screenState.value.searchTerm
                    searchText.value = query ?: ""
                }
                myLeads.refresh()
                otherLeads.refresh()
            }
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(localColors.backgroundDark)
                .pullRefresh(pullRefreshState)
        ) {
            // && binds tighter than ||. The animation shows when both lists are in a refresh
            // Loading state, or whenever the state's loading flag is set. Example: my leads
            // loading, other leads loaded and the flag false gives no animation.
            val showLoading = myLeads.loadState.refresh is LoadState.Loading &&
                otherLeads.loadState.refresh is LoadState.Loading ||
                screenState.value.loading

            if (showLoading) {
                fragment.LoadingAnimation()
                // This early return skips everything below, including the refresh indicator, while
                // loading.
                return@Scaffold
            }

            when {
                // Search mode takes precedence, so a search shows results or the no-results
                // message even when both lists are empty.
                screenState.value.isInSearchMode -> when {
                    screenState.value.searchResults.isNotEmpty() -> fragment.SearchResults(screenState.value)
                    else -> fragment.NoSearchResults()
                }

                // The empty state needs both lists at zero items; if either list has items, the
                // tabs show.
                myLeads.itemCount == 0 && otherLeads.itemCount == 0 -> fragment.EmptyState()

                else -> fragment.LeadsTabs(screenState.value, scope, myLeads, otherLeads)
            }

            // Drawn last in the box, so it sits above the content at the top center.
            PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}
