/*
 * Turns a producer of a ViewModelStoreOwner into a producer of that owner's ViewModelStore.
 */
package com.prirero.android.universalcapture.ui.container

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class UniversalCaptureFragmentViewModelStoreProvider(
  private val storeOwnerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    // The owner is fetched anew on every call, so nothing is cached between calls.
    return storeOwnerProducer().viewModelStore
  }
}
