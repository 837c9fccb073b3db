package com.prirero.android.attendancescanner.ui.container

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns a producer of the [ViewModelStore] of the owner given by [ownerProducer].
 *
 * @param ownerProducer producer to return the [ViewModelStoreOwner] that has the correct
 *                      [ViewModelStore]
 */
fun ViewModelStoreProducer(
    ownerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStore {
    return {
        // The owner is resolved on each call, not when the producer is created.
        val owner = ownerProducer()
        owner.viewModelStore
    }
}
