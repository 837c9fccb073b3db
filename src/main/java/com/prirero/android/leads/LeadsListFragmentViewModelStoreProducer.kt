/*
 * Reads the ViewModelStore from whatever owner ownerProducer returns, calling the producer again
 * on each invocation.
 */
package com.prirero.android.leads

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LeadsListFragmentViewModelStoreProducer(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
