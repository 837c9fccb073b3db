package com.prirero.android.lock.data

/**
 * Keyboard of a lock, from the "lock_type" value of its properties.
 */
enum class LockType(val value: String) {
    PIN("pin"),
    PASSWORD("password");

    companion object {
        /**
         * An unknown or missing value gives PASSWORD.
         */
        @JvmStatic
        fun fromValue(value: String?): LockType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: PASSWORD
    }
}
