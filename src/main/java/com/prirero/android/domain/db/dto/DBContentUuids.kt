package com.prirero.android.domain.db.dto

/**
 * A row of the `content_uuids` table: the content versions last seen for one event.
 */
data class DBContentUuids(val appEidPid: String?, val uuids: Map<String, String>)
