package com.prirero.android.utils.analytics.events

import common.EventProperties

/** A poll push that is shown: the poll's execution and whether it asks for a vote or shows results. */
class PollNotificationSeenEvent(executionId: String?, type: String) : Event("poll_notification_seen_evt", Properties(executionId, type)) {

    class Properties(val executionId: String?, val type: String) : EventProperties()
}
