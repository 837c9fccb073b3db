package com.prirero.android.fragments.sync.data

/**
 * A failed activation: the error code shown to the user, the translation key of its message, and
 * whether an event is installed already (then the error leads back to the event list).
 */
data class ErrorSync(val uiErrorCode: Int, val i18nKey: String?, val hasAccount: Boolean) : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.ERROR
}
