/*
 * Lazily supplies the host activity's ViewModelStore, so view models are scoped to the activity.
 */
package com.prirero.android.spotmanmenu

import androidx.fragment.app.Fragment

import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Call only while the fragment is attached.
        return fragment.requireActivity().viewModelStore
    }
}
