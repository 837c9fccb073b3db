/*
 * Gets a ViewModelStore on each call from keyProvider's result. That result must be a
 * ViewModelStoreOwner, or the cast throws.
 */
package com.prirero.android.bottombar

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSource(private val keyProvider: () -> Any) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = (keyProvider() as ViewModelStoreOwner).viewModelStore
}
