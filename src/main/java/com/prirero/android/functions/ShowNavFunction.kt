/*
 * Returns to the home destination through the fragment's NavController, and reports any failure
 * instead of throwing it.
 */
package com.prirero.android.functions

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.reraa17.R
import o.ErrorReporter

/**
 * Function that pops the back stack to the home fragment.
 */
class ShowNavFunction : UIPrireRoFunction() {
    override fun execute(frg: Fragment) {
        try {
            val navId = parameters["nav_id"] as String?
            if (TextUtils.isEmpty(navId)) {
                parameters[""]
            }
            val navController = NavHostFragment.Companion.findNavController(frg)
            // With inclusive set to false, fragment_home stays on the stack and becomes the
            // current destination, and saveState set to false keeps no state for the popped
            // entries.
            navController.popBackStack(R.id.fragment_home,false, false)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
