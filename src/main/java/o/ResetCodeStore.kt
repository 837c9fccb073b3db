package o

import shared.AppConfig

/**
 * Reads the pending app-lock reset request from the "resetAppCode" preference.
 */
class ResetCodeStore private constructor() {

    companion object {
        private val instance = ResetCodeStore()

        @JvmStatic
        fun getInstance() = instance

        /** Null when no reset was asked for, or it was used. */
        @JvmStatic
        fun getResetRequest(): ResetRequest? {
            val stored = AppConfig.preferences("appLockPreferences").getString("resetAppCode", "")!!
            val parts = stored.split(";")
            return if (parts.size == 2) ResetRequest(parts[0], parts[1]) else null
        }
    }
}
