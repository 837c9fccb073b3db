/*
 * Gives UI functions a way to open a destination from a fragment: in place through the fragment's
 * NavController when its activity is resumed, otherwise by handing the navigation action to
 * PrireRoActivity through an intent. In-place navigation first checks whether the destination's
 * model id is on the stored blocked-user list and, if so, shows the blocked-user screen instead.
 */
package com.prirero.android.functions

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.reraa17.R
import o.DatadogUserInfoProvider
import o.ErrorReporter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

abstract class UIPrireRoFunction : PrireRoFunction() {
    open fun addTopFragment(fragment: Fragment, directions: NavDirections) {
        try {
            // Navigate in place only while the activity is resumed; otherwise the directions go to
            // PrireRoActivity as extras.
            if (fragment.activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
                // The id comes from the "model_id" page parameter of a WebViewNavDoc "nav_doc"
                // argument; an empty string counts as no id, which skips the block check.
                val pid = ((directions.arguments.getSerializable("nav_doc") as? WebViewNavDoc)
                    ?.pageParams?.get("model_id") as? String)
                    ?.takeIf { it.isNotEmpty() }

                // The try covers only the synchronous part; the lookup and navigation run later in
                // the shared scope, outside it.
                DatadogUserInfoProvider.scope.launch {
                    // Only the first value the blocked-users flow emits is checked; no emission
                    // counts as not blocked.
                    val blocked = pid != null && DatadogUserInfoProvider.database().getPrireRoDao()
                        .getBlockedUsers(DatadogUserInfoProvider.deserializer.event.appEIDPID)
                        .firstOrNull()?.contains(pid) == true
                    if (blocked) {
                        NavHostFragment.findNavController(fragment).navigate(
                            R.id.to_fragment_blocked_user,
                            bundleOf("ARGS_AUTHOR_ID" to pid)
                        )
                    } else
                        NavHostFragment.findNavController(fragment).navigate(directions)
                }
            } else {
                val intent = Intent(fragment.context, PrireRoActivity::class.java).apply {
                    // Brings an existing PrireRoActivity forward rather than stacking a new one.
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    putExtra("NAV_DIRECTIONS_ID", directions.actionId)
                    putExtra("NAV_DIRECTIONS_BUNDLE", directions.arguments)
                }
                fragment.context?.startActivity(intent)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
