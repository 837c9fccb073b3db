package com.prirero.android.domain.db.dto

/**
 * A row of the `blocked_users` table: a person blocked within one event.
 */
data class DBBlockedUser(val pid: String?, val appEidPid: String?)
