/*
 * Activation step in which the event itself is being loaded.
 */
package com.prirero.android.fragments.sync.data

class EventLoadingSync : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.EVENT_LOADING
}
