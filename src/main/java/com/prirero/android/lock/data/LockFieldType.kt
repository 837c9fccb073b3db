package com.prirero.android.lock.data

/**
 * The field of a lock form that an error belongs to.
 */
enum class LockFieldType {
    OLD_PASSWORD,
    PASSWORD,
    CONFIRM_PASSWORD
}
