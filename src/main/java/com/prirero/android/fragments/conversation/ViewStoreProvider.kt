/*
 * Function object that calls owner on each invoke and returns its ViewModelStore; the cast throws
 * if owner returns a non-ViewModelStoreOwner.
 */
package com.prirero.android.fragments.conversation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewStoreProvider(
    private val owner: () -> Any
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (owner() as ViewModelStoreOwner).viewModelStore
    }
}
