/*
 * Sends asynchronous GET requests through one shared OkHttp client. enqueue parses the stored url,
 * appends each parameter as an encoded query pair, sets each header and hands the response to the
 * callback.
 */
package common

import java.net.MalformedURLException
import java.nio.charset.CharacterCodingException
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A GET request with the given headers; enqueue adds the query parameters and sends it.
 */
class HttpRequest(private val url: String, private val headers: Map<String, String>) {

    @Throws(MalformedURLException::class, CharacterCodingException::class)
    fun enqueue(params: Map<String, String>?, callback: Callback) {
        // A url that cannot be parsed is thrown as MalformedURLException before anything is sent.
        val builder = (url.toHttpUrlOrNull() ?: throw MalformedURLException(url)).newBuilder()
        params?.forEach { (name, value) -> builder.addQueryParameter(name, value) }
        val request = Request.Builder().url(builder.build())
        headers.forEach { (name, value) -> request.header(name, value) }
        client.newCall(request.build()).enqueue(callback)
    }

    companion object {
        /**
         * Created on the first enqueue and shared by all instances, so they reuse its connection
         * pool.
         */
        private val client by lazy { OkHttpClient() }
    }
}
