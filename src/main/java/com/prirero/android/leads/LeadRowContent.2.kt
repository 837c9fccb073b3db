/*
 * Renders one row of the lazy list of the user's own leads. It looks up the lead by item index and
 * wires its selection and click callbacks to the fragment's view model.
 */
package com.prirero.android.leads

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import o.StageHolder

internal class LeadRowContent(
    private val leads: StageHolder<Lead.MyLead>,
    private val fragment: LeadsListFragment,
    private val screenState: LeadsListUiState
) : (LazyItemScope, Int, Composer, Int)->Unit {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int
    ) {
        // A null lookup renders nothing for that slot. Only index 0 is flagged as the top item.
        leads[p2]?.let { lead ->
            fragment.LeadRow(
                leadItem = lead,
                isSelectionEnabled = screenState.isSelectionEnabled,
                isTopItem = p2 == 0,
                onToggleSelected = LeadSelectedHandler(fragment),
                onClick = LeadClickedHandler(fragment),
                showInitials = screenState.shouldShowUserInitials,
            )
        }
    }
}
