/*
 * Shows or hides the loading indicator of the hosting PrireRoActivity according to the "enabled"
 * parameter.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.PrireRoActivity

class ShowLoadingIndicatorFunction : PrireRoFunction() {
    override fun execute(root: Fragment) {
        val activity: PrireRoActivity? = root.activity as? PrireRoActivity
        activity?.let {
            val enabled = parameters["enabled"]
            // A missing or non-Boolean value hides the indicator, and a host of another type is
            // ignored.
            it.showLoadingIndicator(enabled as? Boolean ?: false)
        }
    }
}
