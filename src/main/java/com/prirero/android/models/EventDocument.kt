/*
 * Event metadata read from and written to JSON by Jackson, with field auto-detection turned off so
 * only the annotated getters, fields and methods take part. The parent event, category, test flag,
 * languages and timezone map to snake_case keys. The timezone travels as its id string and becomes
 * a Joda DateTimeZone when it is set.
 */
package com.prirero.android.models

import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.api.PrireRoDocument
import org.joda.time.DateTimeZone
import java.util.LinkedList
import java.util.Locale

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
class EventDocument : PrireRoDocument() {

    @get:JsonProperty(value = "parent_event")
    var parentEvent: String? = null
        private set
    @get:JsonProperty(value = "category_id")
    var categoryId: String? = null
        private set

    @JvmField
    @JsonProperty(value = "test_event")
    var isTestEvent: Boolean = false

    /**
     * Stays null until it is set; getAllowedLanguages then reports an empty list, so the languages
     * value is never null.
     */
    protected var allowedLanguages: LinkedList<String>? = null

    @JsonProperty(value = "languages")
    fun getAllowedLanguages(): List<String> = allowedLanguages ?: emptyList()

    /**
     * It has no annotation and field detection is off, so it only appears in toString.
     */
    private var allowedLocales: List<Locale>? = null

    @JsonProperty(value = "timezone")
    fun getEventTimeZonePersistent() = eventTimeZone?.id
    /**
     * A null or empty id leaves the current zone as it is; an unknown id makes DateTimeZone.forID
     * throw IllegalArgumentException.
     */
    fun setEventTimeZonePersistent(timeZoneId: String?) {
        if (!TextUtils.isEmpty(timeZoneId)) {
            eventTimeZone = DateTimeZone.forID(timeZoneId)
        }
    }

    /**
     * Kept out of JSON; the timezone key goes through the persistent getter and setter pair
     * instead.
     */
    @get:JsonIgnore
    var eventTimeZone: DateTimeZone? = null
        protected set

    override fun toString(): String {
        return "EventDocument{" +
                ", allowedLanguages=" + allowedLanguages +
                ", allowedLocales=" + allowedLocales +
                ", eventTimeZone=" + eventTimeZone +
                ", parentEvent='" + parentEvent + '\''.toString() +
                ", categoryId='" + categoryId + '\''.toString() +
                ", isTestEvent=" + isTestEvent +
                '}'.toString()
    }
}
