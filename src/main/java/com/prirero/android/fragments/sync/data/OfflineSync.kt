/*
 * Sync event that carries a home NavDoc and always reports the OFFLINE event type.
 */
package com.prirero.android.fragments.sync.data

import com.prirero.android.models.navdoc.NavDoc

data class OfflineSync(val navDocHome: NavDoc) : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.OFFLINE
}
