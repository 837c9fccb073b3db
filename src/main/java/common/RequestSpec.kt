package common

import o.DatadogUserInfoProvider
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** A request to [url] with [headers]; its body type is the headers' Content-Type. */
class RequestSpec(@JvmField val url: String, @JvmField val headers: Headers) {
    @JvmField
    val mediaType: MediaType? = headers["Content-Type"]?.toMediaTypeOrNull()

    /** POSTs [payload] with the app's HTTP client. */
    fun execute(payload: ByteArray): Response = DatadogUserInfoProvider.okHttpClient.newCall(
        Request.Builder().url(url).headers(headers).post(payload.toRequestBody(mediaType)).build()
    ).execute()
}
