/*
 * Fetches branding for the given key over HTTP and parses the JSON body into a string-keyed map.
 * It wraps the result, or any thrown error, in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.Response
import okhttp3.ResponseBody

internal class BrandingFetch(private val branding: String): BaseFetcher() {

    suspend fun fetch(): NetworkResult<Map<String, Any?>?> {
        // Declared outside the try so the catch can still report the HTTP status when parsing
        // fails after a response arrived; it stays null if the request itself threw.
        var lastResponse: Response? = null

        return try {
            val request = BrandingUrl.build(branding)
            val response = RequestCall(request).execute().also { lastResponse = it }
            NetworkResult.Success(
                handleResponse(
                    response,
                    ::parseTrTreeBrandingResponse
                )
            )
        } catch (throwable: Throwable) {
            NetworkResult.Error(throwable, lastResponse?.code())
        }
    }

    private fun parseTrTreeBrandingResponse(body: ResponseBody): Map<String, Any?> {
        val mapper: ObjectMapper = ObjectMapperFactory.create()
        return mapper.readValue(body.byteStream(), BrandingMapType())
    }
}
