package com.prirero.android.homefeed

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.actions.NavigationBarAction

/**
 * Forwards a click on the write-a-post FAB to the view model.
 */
internal class WriteAPostFabClick(
  private val fragment: HomeFeedComposeFragment,
  private val action: NavigationBarAction,
) : () -> Unit {
  override fun invoke() {
    // The same id is used as both row and target. The cast throws ClassCastException if action is
    // not an AppScriptInfo.
    fragment.viewModel.handleAction(
      rowId = "write_a_post_fab",
      targetId = "write_a_post_fab",
      internalAction = action as AppScriptInfo,
    )
  }
}
