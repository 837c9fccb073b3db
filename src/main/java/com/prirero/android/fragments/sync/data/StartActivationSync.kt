/*
 * Activation step marking that activation starts; it carries no data.
 */
package com.prirero.android.fragments.sync.data

class StartActivationSync : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.START_ACTIVATION
}
