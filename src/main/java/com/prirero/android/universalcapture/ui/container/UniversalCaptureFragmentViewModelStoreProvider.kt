package com.prirero.android.universalcapture.ui.container

import o.ViewModelStore
import o.ViewModelStoreOwner

internal class UniversalCaptureFragmentViewModelStoreProvider(
  private val storeOwnerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStore {
  /**
   * Calls the producer on every invoke, so the owner is never cached.
   */
  override fun invoke(): ViewModelStore {
    return storeOwnerProducer().viewModelStore
  }
}
