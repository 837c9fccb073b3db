package com.prirero.android.lock.data

/**
 * What the lock manager shows: the screen that sets a lock (ordinal 0) or the lock screen (1).
 */
enum class LockCommand {
    SHOW_SET_LOCK,
    SHOW_LOCK
}
