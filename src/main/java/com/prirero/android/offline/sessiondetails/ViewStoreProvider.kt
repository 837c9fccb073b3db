/*
 * On each call, invokes ownerProducer, casts its result to LayoutDirection and returns that
 * object's viewModelStore.
 */
package com.prirero.android.offline.sessiondetails

import o.LayoutDirection
import o.`TextForegroundStyle$merge$2`

class ViewStoreProvider(
    private val ownerProducer: () -> Any?
) : () -> `TextForegroundStyle$merge$2` {
    override fun invoke(): `TextForegroundStyle$merge$2` {
        return (ownerProducer() as LayoutDirection).viewModelStore
    }
}
