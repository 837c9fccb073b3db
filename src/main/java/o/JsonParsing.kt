/*
 * Parses JSON text with the mapper from ObjectMapperFactory into either a string-keyed map or a
 * list of strings. Anonymous TypeReference subclasses keep the generic target types available to
 * Jackson at runtime.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory

object JsonParsing {

    @JvmStatic
    fun parseMap(json: String): Map<String, Any> {
        return ObjectMapperFactory.getMapper()
            .readValue(json, object : TypeReference<Map<String, Any>>() {})
    }

    @JvmStatic
    fun parseStringList(json: String): List<String> {
        return ObjectMapperFactory.getMapper()
            .readValue(json, object : TypeReference<List<String>>() {})
    }
}
