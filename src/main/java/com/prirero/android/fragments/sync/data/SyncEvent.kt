package com.prirero.android.fragments.sync.data

/**
 * One step of an event's activation, read once by the sync screen.
 */
abstract class SyncEvent {
    abstract val type: SyncEventType

    private var handled = false

    /**
     * This event the first time, then null, so a screen that is shown again does not act twice.
     */
    fun getContentIfNotHandled(): SyncEvent? = if (handled) null else this.also { handled = true }
}
