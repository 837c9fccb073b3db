/*
 * Asks the owner provider for its owner on each call and returns that owner's viewModelStore.
 */
package com.prirero.android.offline

import o.ViewStore
import support.ViewStoreOwner

class ViewStoreProvider(private val ownerProvider: () -> ViewStoreOwner) : () -> ViewStore {
    override fun invoke(): ViewStore = ownerProvider.invoke().viewModelStore
}
