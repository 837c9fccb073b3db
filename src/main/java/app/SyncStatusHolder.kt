/*
 * Declares a holder for a SyncStatus, whose listeners are told of either an empty result or a
 * value.
 */
package app

import com.prirero.android.lock.data.LockProperties

interface SyncStatusHolder {

    interface Listener<T> {
        fun onEmpty()

        fun onValue(value: T)
    }

    fun getContent(): SyncStatus

    fun setContent(syncStatus: SyncStatus, listener: Listener<SyncStatus>)

    fun setListener(listener: Listener<LockProperties>)
}
