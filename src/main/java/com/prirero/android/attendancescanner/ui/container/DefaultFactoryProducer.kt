/*
 * Builds a lazy ViewModel factory producer that uses the resolved owner's default factory if it
 * has one, and otherwise the fragment's.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun DefaultFactoryProducer(
    ownerProducer: () -> ViewModelStoreOwner,
    fragment: Fragment
): () -> ViewModelProvider.Factory {
    return {
        // The owner is resolved each time the producer runs, not when the producer is built.
        val owner = ownerProducer()
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
