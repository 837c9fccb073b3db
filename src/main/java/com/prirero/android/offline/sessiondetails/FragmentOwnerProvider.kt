/*
 * Returns the same Fragment, captured at construction, on every invocation.
 */
package com.prirero.android.offline.sessiondetails

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
