/*
 * Lazily supplies the host activity's default ViewModel factory to code that holds only the
 * fragment.
 */
package com.prirero.android.spotmanmenu

import androidx.fragment.app.Fragment

import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws while the fragment is detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
