/*
 * Process-wide singleton that holds sync options. Each setter changes shared state and returns the
 * same object, so chained calls configure one global instance rather than building a fresh value.
 */
package com.prirero.android.fragments.sync.data

object SyncParams {

    private var isOpenFromEventList = false
    var isInvitation = false
        private set
    /**
     * Defaults to true until withLoadOfflineData changes it.
     */
    private var loadOfflineData = true

    fun openedFromEventList(isOpenFromEventList: Boolean): SyncParams {
        this.isOpenFromEventList = isOpenFromEventList
        return this
    }

    fun isAnInvitation(isInvitation: Boolean): SyncParams {
        this.isInvitation = isInvitation
        return this
    }

    fun withLoadOfflineData(shouldLoadOfflineData: Boolean): SyncParams {
        loadOfflineData = shouldLoadOfflineData
        return this
    }

    fun shouldLoadOfflineData() = loadOfflineData

    fun isOpenedFromTheEventList() = isOpenFromEventList

}
