package o

import com.fasterxml.jackson.core.type.TypeReference

object JsonParsing {

    @JvmStatic
    fun parseMap(json: String): Map<String, Any> {
        // The anonymous TypeReference keeps the generic type. Malformed JSON throws a Jackson
        // exception.
        return ObjectMappers.mapper()
            .readValue(json, object : TypeReference<Map<String, Any>>() {})
    }

    @JvmStatic
    fun parseStringList(json: String): List<String> {
        return ObjectMappers.mapper()
            .readValue(json, object : TypeReference<List<String>>() {})
    }
}
