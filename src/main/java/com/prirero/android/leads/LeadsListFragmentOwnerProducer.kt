/*
 * Returns the same fragment on every call, so it serves as the owner.
 */
package com.prirero.android.leads

import androidx.fragment.app.Fragment

class LeadsListFragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
