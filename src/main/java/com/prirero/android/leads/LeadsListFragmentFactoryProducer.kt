/*
 * Chooses the ViewModel factory from the owner that ownerProducer returns, and falls back to the
 * fragment's own default factory.
 */
package com.prirero.android.leads

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class LeadsListFragmentFactoryProducer(private val ownerProducer: Function0<ViewModelStoreOwner>, private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The safe cast yields null when the owner has no default factory, which sends control to
        // the fallback.
        val defaultDelegateFactory = (ownerProducer.invoke() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory

        return defaultDelegateFactory ?: fragment.defaultViewModelProviderFactory
    }
}
