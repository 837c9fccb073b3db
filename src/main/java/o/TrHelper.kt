package o

import java.util.Locale

/**
 * The one translator: it looks keys up in the current event's i18n data (PrireRoEvent.i18n). A
 * key is found as given or as a dotted path into nested maps; a value may be a text or a map of
 * texts by language. A key that is not found translates to the empty string.
 */
class TrHelper {
    @Volatile
    private var translations: Map<String, Any?> = emptyMap()

    fun updateTranslations(i18n: Map<String, Any?>?) {
        translations = i18n ?: emptyMap()
    }

    fun translate(key: String?, vararg args: Any?): String {
        if (key == null) return ""
        val text = localized(translations[key] ?: lookupPath(key)) ?: return ""
        return if (args.isEmpty()) text else String.format(text, *args)
    }

    /** The field of a server document, e.g. an event description's "title", in the user's language. */
    fun translateField(field: String, document: Map<*, *>?): String = localized(document?.get(field)) ?: ""

    private fun lookupPath(key: String): Any? =
        key.split('.').fold(translations as Any?) { node, part -> (node as? Map<*, *>)?.get(part) }

    private fun localized(value: Any?): String? = when (value) {
        null -> null
        is Map<*, *> -> localized(value[Locale.getDefault().language] ?: value["en"] ?: value.values.firstOrNull())
        else -> value.toString()
    }

    companion object {
        private val instance = TrHelper()

        @JvmStatic
        fun getInstance(): TrHelper = instance
    }
}
