/*
 * Hands back one fixed fragment as a no-argument function, the same instance on every call.
 */
package com.prirero.android.offline

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
