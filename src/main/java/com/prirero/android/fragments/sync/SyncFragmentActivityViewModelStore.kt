/*
 * Returns the host activity's ViewModelStore on each call, so view models live at activity scope;
 * requireActivity throws if the fragment is not attached.
 */
package com.prirero.android.fragments.sync

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SyncFragmentActivityViewModelStore(
    private val fragment: Fragment,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
