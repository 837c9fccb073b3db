package com.prirero.android.universalcapture.ui.container

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment as owner for the fragment's view-model delegate.
 */
class UniversalCaptureFragmentOwner(private val fragment: Fragment) : Function0<Fragment> {
    /**
     * Always returns the fragment given at construction.
     */
    override fun invoke(): Fragment = owner()

    fun owner(): Fragment = fragment
}
