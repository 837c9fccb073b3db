/*
 * Jackson-mapped note document. Each persisted field pairs a protected nullable backing field with
 * a serialized getter that fills in a default when it is unset. The owner defaults to the current
 * event pid, the type to NOTE_FP_TYPE, and both timestamps to the current time. Note body elements
 * are polymorphic on their "type" property: "text" maps to TextNoteElement and "image" to
 * ImageNoteElement.
 */
package com.prirero.android.notes.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonValue
import com.prirero.android.api.PrireRoDocument
import o.DatadogUserInfoProvider
import org.joda.time.DateTime
import java.io.Serializable
import java.util.HashMap

open class NoteDocument : PrireRoDocument() {

    @JsonProperty("rich_text_body")
    var noteElements: List<NoteElement>? = null
    @get:JsonProperty("parent_doc_id")
    var parentDocId: String? = null

    @JvmField
    protected var fpOwner: String? = null

    /**
     * Read-only property; only setDocumentOwnerPersistent writes the owner.
     */
    @get:JsonProperty("fp_owner")
    val fpOwnerPersistent: String?
        get() = fpOwner ?: DatadogUserInfoProvider.deserializer.event.pid

    fun setDocumentOwnerPersistent(value: String?) {
        fpOwner = value
    }

    @JvmField
    protected var fpType: String? = null

    /**
     * For example, with fpType null this serializes as "note".
     */
    @get:JsonProperty("fp_type")
    var fpTypePersistent: String?
        get() = fpType ?: NOTE_FP_TYPE
        set(value) {
            fpType = value
        }

    @JvmField
    protected var timestamp: Long? = null

    /**
     * An unset timestamp returns the current millis on every read, so two serializations of the
     * same unsaved note can differ.
     */
    @get:JsonProperty("timestamp")
    var timestampPersistent: Long?
        get() = timestamp ?: DateTime.now().millis
        set(value) {
            timestamp = value
        }

    @JvmField
    protected var timestampEdited: Long? = null

    /**
     * Written as explicit get/set functions, with the same current-time default as
     * timestampPersistent.
     */
    @JsonProperty("timestamp_edited")
    fun getTimestampEdited(): Long? = timestampEdited ?: DateTime.now().millis

    fun setTimestampEdited(value: Long?) {
        timestampEdited = value
    }

    @get:JsonProperty("body")
    var content: String? = null

    /**
     * Prints the raw backing fields, so unset values appear as null rather than their defaults.
     */
    override fun toString(): String {
        return "NoteDocument{" +
                "fpOwner='" + fpOwner + '\''.toString() +
                ", fpType='" + fpType + '\''.toString() +
                ", content='" + content + '\''.toString() +
                ", parentDocId='" + parentDocId + '\''.toString() +
                ", timestamp=" + timestamp +
                ", timestampEdited=" + timestampEdited +
                ", noteElements=" + noteElements +
                ", id='" + id + '\''.toString() +
                ", revision='" + revision + '\''.toString() +
                '}'.toString()
    }

    /**
     * visible = true leaves the "type" property available, so it also fills the type field.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, visible = true, property = "type")
    @JsonSubTypes(JsonSubTypes.Type(value = TextNoteElement::class, name = "text"), JsonSubTypes.Type(value = ImageNoteElement::class, name = "image"))
    abstract class NoteElement : Serializable {

        @JsonProperty("type")
        var type: Type? = null

        enum class Type(private val value: String) {
            TEXT("text"),
            IMAGE("image");

            @JsonValue
            override fun toString(): String {
                return value
            }
        }

        companion object {
            private const val serialVersionUID = -2430624648327160822L
        }
    }

    open class ImageNoteElement : NoteElement() {

        @JsonProperty("url")
        var url: String? = null

        @JsonProperty("image_data")
        var imageData: HashMap<String, Any>? = null

        /**
         * Holds 0 when the JSON has no timestamp.
         */
        @JsonProperty("timestamp")
        var timestamp: Long = 0

        companion object {
            private const val serialVersionUID = -863052782545920317L
        }
    }

    open class TextNoteElement : NoteElement() {
        @JsonProperty("text")
        var text: String? = null

        companion object {
            private const val serialVersionUID = -1724605849334832075L
        }
    }

    companion object {
        private const val serialVersionUID = 809690689462935876L
        /**
         * Declared as a var, so reassigning it changes the default type for every document without
         * an explicit fpType.
         */
        @JvmField
        var NOTE_FP_TYPE = "note"
    }
}
