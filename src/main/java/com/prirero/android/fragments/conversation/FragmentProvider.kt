/*
 * Function object that returns the same fragment it was built with on each call.
 */
package com.prirero.android.fragments.conversation

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
