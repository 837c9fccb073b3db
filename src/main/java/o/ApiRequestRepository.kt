/*
 * Wraps a RequestApi together with a coroutine dispatcher, and builds the user-info map that the
 * request extensions send. Caller-supplied JSON is parsed into a mutable map, and fixed client and
 * locale keys are then written into it.
 */
package o

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.utils.ObjectMapperFactory

import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ApiRequestRepository private constructor (
    val api: RequestApi,
    val dispatcher: CoroutineDispatcher
) {
    /**
     * The primary constructor is private, so this is the public way to build one, with the
     * dispatcher defaulting to Dispatchers.IO.
     */
    constructor(api: RequestApi) : this(api, Dispatchers.IO)

    companion object {
        @Throws(JsonProcessingException::class)
        fun buildUserInfo(userInfoStr: String?): MutableMap<String, Any> {
            // A null string gives an empty map, while malformed JSON throws
            // JsonProcessingException to the caller.
            val userInfo =
                userInfoStr?.let {
                    val mapper: ObjectMapper = ObjectMapperFactory.getObjectMapper()
                    mapper.readValue(it, object : TypeReference<MutableMap<String, Any>>() {})
                } ?: mutableMapOf()

            // These keys are written after parsing, so they replace any keys of the same name in
            // the supplied JSON.
            userInfo["platform"] = "android"
            userInfo["env"] = "native"
            userInfo["timezone"] = TimeZone.getDefault()
            userInfo["lang"] = Locale.getDefault().toLanguageTag()
            userInfo["version"] = "2.20.0"

            return userInfo
        }
    }

}
