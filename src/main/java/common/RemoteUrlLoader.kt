/*
 * Posts a parameter map as a JSON body to one fixed URL with fixed headers, and separately adds
 * query parameters to a URL. buildRequest serializes the map with the shared object mapper. post
 * passes the request to execute, which runs it blocking on the calling thread. The caller owns the
 * returned Response and has to close it.
 */
package common

import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * One endpoint of the backend: its URL and headers. Requests post their parameters as JSON.
 */
class RemoteUrlLoader(val baseUrl: String, headers: Map<String, String> = emptyMap()) {

    val headers: Headers = headers.toHeaders()

    fun buildRequest(params: Map<String, Any?>): Request = Request.Builder()
        .url(baseUrl)
        .headers(headers)
        .post(ObjectMapperFactory.getMapper().writeValueAsBytes(params).toRequestBody("application/json".toMediaType()))
        .build()

    fun post(params: Map<String, Any?>): Response = execute(buildRequest(params))

    companion object {
        // Every loader shares this single client and its connection pool; lazy builds it only when
        // the first request runs.
        private val client by lazy { OkHttpClient() }

        fun execute(request: Request): Response = client.newCall(request).execute()
    }
}

/** The URL with the parameters added to its query. */
fun buildUrl(url: String, queryParameters: Map<String, String>): String =
    url.toHttpUrl().newBuilder().apply {
        // A name already in the query gets a second value; it does not replace the first.
        queryParameters.forEach { (name, value) -> addQueryParameter(name, value) }
    }.build().toString()
