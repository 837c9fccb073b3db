package com.prirero.android.attendancescanner.metadata

import o.TrHelper

/** One person field to show: its key, its label and, for a person, its value. */
data class MetadataParam(val key: String, val label: String, val value: String = "")

/** Where a field's value is read. */
enum class MetadataSource(val value: String) {
    Person("person")
}

/**
 * Builds the person fields a screen shows from the event's metadata (field key -> {"label", "source"}):
 * the label is the translated "label" (the key when there is none).
 */
class MetadataManager(private val trHelper: TrHelper) {

    fun buildMetaDataLabelForPerson(keys: List<String>, metadata: Map<String, Any?>): List<MetadataParam> =
        keys.map { MetadataParam(it, label(it, metadata)) }

    /** The fields with their values in [doc]; a field of another [source] has none. */
    fun buildMetaDataWithValue(keys: List<String>, doc: Map<String, Any?>?, metadata: Map<String, Any?>, source: String): List<MetadataParam> =
        keys.map { key ->
            val fieldSource = (metadata[key] as? Map<*, *>)?.get("source") as? String
            MetadataParam(key, label(key, metadata), doc?.get(key)?.takeIf { fieldSource == null || fieldSource == source }?.toString().orEmpty())
        }

    private fun label(key: String, metadata: Map<String, Any?>): String =
        ((metadata[key] as? Map<*, *>)?.get("label") as? String)?.let { label -> trHelper.translate(label).ifEmpty { label } } ?: key
}
