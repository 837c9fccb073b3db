/*
 * Models one row of the event list, which is a header, an event or an invitation, and identifies
 * it by a key that alone drives equality and hashing. A header keeps its label as the key. Event
 * and invitation rows use "oid:timestamp", so two rows with the same id and timestamp compare
 * equal whatever their other mutable fields hold. timeStatus classifies a row as selected,
 * testing, unknown, past, upcoming or current. invitationCategory uses that status, or an explicit
 * category key, to pick the section the row belongs to.
 */
package com.prirero.android.eventlist.data

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.ui.inflaters.rowinfo.RowInfo
import o.Pair2
import o.DatadogUserInfoProvider
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.LinkedHashMap

open class EventRowInfo : RowInfo {

    enum class StageStatus(private val label: String) {
        PRODUCTION("PRODUCTION"),
        TESTING("TESTING"),
        UNKNOWN("UNKNOWN");

        companion object {
            @JvmStatic
            fun fromLabel(label: String?): StageStatus {
                for (ss in values()) {
                    if (ss.label.equals(label, ignoreCase = true)) {
                        return ss
                    }
                }

                return UNKNOWN
            }
        }
    }

    @JvmField
    var type: Type
    private val key: String?
    @JvmField
    var title: String? = null
    @JvmField
    var subtitle: String? = null
    @JvmField
    var code: String? = null
    @JvmField
    var startTime: DateTime? = null
    @JvmField
    var endTime: DateTime? = null
    @JvmField
    var timeZone: DateTimeZone? = null
    @JvmField
    var invitation: Invitation? = null
    @JvmField
    var event: PrireRoEvent? = null
    @JvmField
    var stageStatus: StageStatus? = null
    @JvmField
    var categoryKey: String? = null
    @JvmField
    var username: String? = null

    /**
     * For a header row the header text is the key, and timeStatus later parses that text back into
     * a status.
     */
    constructor(header: String?) {
        type = Type.HEADER
        this.key = header
    }

    /**
     * The key joins both parts with a colon; for example oid "a1" and timestamp "17" give "a1:17",
     * and a null part appears as the text "null".
     */
    constructor(type: Type, oid: String?, timestamp: String?) {
        this.type = type
        this.key = "$oid:$timestamp"
    }

    override fun hashCode(): Int {
        return key!!.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is EventRowInfo) {
            return false
        }

        return key == other.key
    }

    enum class Type {
        EVENT, INVITATION, HEADER
    }

    /**
     * The order of the checks matters: header, then selected, then testing, then unknown dates,
     * then the clock. A TESTING row that is also the selected event therefore reports SELECTED.
     */
    fun timeStatus(): EventListViewModel.EventTimeStatus {
        if (type == Type.HEADER) {
            return EventListViewModel.EventTimeStatus.fromString(key ?: "")
        }

        // The comparison is by identity (===) with the deserializer's current event, so only that
        // same instance counts; isEventInitialized is checked first so the event is read only once
        // it has been set.
        if (event != null && DatadogUserInfoProvider.deserializer.isEventInitialized && event === DatadogUserInfoProvider.deserializer.event) {
            return EventListViewModel.EventTimeStatus.SELECTED
        }

        if (stageStatus != null && stageStatus == StageStatus.TESTING) {
            return EventListViewModel.EventTimeStatus.TESTING
        }


        // The dates are compared by identity with the UNKNOWN_DATE_TIME sentinel; past this check,
        // both dates are dereferenced with !!, so a non-header row needs both set.
        return if (endTime === PrireRoEvent.UNKNOWN_DATE_TIME ||
                        startTime === PrireRoEvent.UNKNOWN_DATE_TIME) {
            EventListViewModel.EventTimeStatus.UNKNOWN
        } else if (endTime!!.isBeforeNow) {
            EventListViewModel.EventTimeStatus.PAST
        } else if (startTime!!.isAfterNow) {
            EventListViewModel.EventTimeStatus.UPCOMING
        } else {
            EventListViewModel.EventTimeStatus.CURRENT
        }
    }


    /**
     * Map lookups use the lowercased status name, for example SELECTED becomes "selected". The
     * selected event always goes to its status bucket. Otherwise a categoryKey that is found in
     * categoryInfos wins, and every other case falls back to the status bucket.
     */
    fun invitationCategory(categories : LinkedHashMap<String, InvitationResponse.Category>,
          categoryInfos : LinkedHashMap<String, Pair2<InvitationResponse.Category, EventRowInfo>>) : InvitationResponse.Category? {
        // Unlike timeStatus, this match is by eid, so any event object with the selected eid
        // qualifies.
        if (DatadogUserInfoProvider.deserializer.isEventInitialized && this.event != null && this.event?.eid == DatadogUserInfoProvider.deserializer.event.eid) {
            return categories[this.timeStatus().name.lowercase()]
        }

        return this.categoryKey?.let {
            // This return inside the lambda leaves invitationCategory itself and hands back the
            // mapped category directly.
            categoryInfos[it]?.let { info -> return info.first }
            categories[this.timeStatus().name.lowercase()]
        } ?: categories[this.timeStatus().name.lowercase()]
    }

    companion object {
        /**
         * Fixes the Java serialization version id for this class.
         */
        private const val serialVersionUID = -4495443267116930104L
    }
}
