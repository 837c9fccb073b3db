/*
 * Replays an intercepted WebView request through the app's own HTTP clients inside a coroutine and
 * turns the outcome into a WebResourceResponse or null. The request method picks the path: POST
 * either uploads the first stored photo as multipart form data or forwards the pending body and
 * headers, PUT may refresh the current event first, and anything else is sent as a GET. A
 * successful body is read fully as UTF-8 text, and JSON bodies are also handed to the app script
 * executor before being returned. Failures are reported, and the caller then gets null.
 */
package o

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

@Suppress("UNCHECKED_CAST")
class ResponseInterceptCoroutine(
    private val mimeType: String,
    private val pageUrl: String,
    private val requestUrl: String,
    private val request: WebResourceRequest,
    private val owner: AppWebView,
    private val settings: AppWebView.PendingRequest?,
    private val receiver: AppWebView.InterceptingClient
) {
    suspend fun invoke(scope: CoroutineScope): WebResourceResponse? {
        val serviceCoroutineScope = scope

        // The deferred yields a NetworkResult, or null when a POST or PUT has no pending request
        // settings.
        val responseDeferred = serviceCoroutineScope.async {
            when {
                request.method == "POST" -> {
                    settings?.let {
                        // The upload path uses the settings only as a guard and ignores their body
                        // and headers.
                        if (request.url.lastPathSegment == "upload-photo") {
                            // Only the first stored photo URI is uploaded, resolved to a file path
                            // through the application context.
                            ViewUtils.findActivity(receiver.host)?.photoUris?.get(0)!!.let { fileUri ->
                                val mediaFile = File(
                                    UriFileResolver.getPath(
                                        AppContextProvider.instance.get() as Context,
                                        fileUri
                                    )
                                )
                                val body = MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart(
                                        name = "photo",
                                        filename = mediaFile.name,
                                        body = mediaFile.asRequestBody("image/jpeg".toMediaType())
                                    ).build()

                                val uploadPhotoRequest = Request.Builder().url(requestUrl).post(body).build()
                                val response = ServiceLocator.getHttpClient().newCall(uploadPhotoRequest).execute()
                                if (response.isSuccessful) {
                                    // Returning here skips the generic POST below, so an upload is
                                    // never sent twice.
                                    return@async NetworkResult.Success(
                                        data = response.body!!
                                    )
                                }
                                // The failed response's body is not passed on, so it is closed
                                // here to release the connection.
                                response.close()
                                return@async NetworkResult.Error(
                                    exception = IOException("Error while trying to upload the profile image"),
                                    httpCode = response.code
                                )
                            }
                        }

                        owner.apiClient.post(requestUrl, it.body, it.headers)
                    }
                }
                request.method == "PUT" -> {
                    // The event is read only after its initialized check, so a missing event
                    // simply skips the refresh.
                    val evt = if (receiver.host.eventContext.isEventInitialized()) receiver.host.eventContext.event else null
                    // This is a substring test: with eid "42", both ".../events/42" and
                    // ".../events/420" match, and the refresh starts before the PUT is sent.
                    if (evt != null && requestUrl.contains(evt.eid)) {
                        receiver.host.eventRefresher.refresh()
                    }
                    settings?.let {
                        owner.apiClient.put(requestUrl, it.body, it.headers)
                    }
                }
                else -> {
                    // The GET carries no body and falls back to no headers when there are no
                    // settings.
                    owner.apiClient.get(requestUrl, settings?.headers ?: emptyMap())
                }
            }
        }

        when(val result = responseDeferred.await() as NetworkResult<ResponseBody>?) {
            is NetworkResult.Success -> {
                // The whole body is read as text before the type check, even for image responses.
                val body = result.data.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
                // For "application/json; charset=utf-8" the subtype is "json". A missing content
                // type or an image subtype skips this block and ends in null.
                result.data.contentType()?.subtype?.let { subType ->
                    when(subType){
                        // Image responses are not intercepted
                        "png",
                        "jpeg",
                        "svg",
                        "gif",
                        "svg+xml" -> null
                        "json" -> {
                            // The body must be a JSON object to be read into a map, and its events
                            // are handled before the page receives the bytes.
                            val data = ObjectMapperFactory.getObjectMapper().readValue(body, Map::class.java) as Map<String, *>
                            ServiceLocator.getAppScriptsExecutor().handleEvents(data)
                            // The response uses the mime type passed in rather than the server's,
                            // and always UTF-8.
                            return WebResourceResponse(mimeType, "UTF-8", ByteArrayInputStream(body.toByteArray()))
                        }
                        else ->
                            return WebResourceResponse(mimeType, "UTF-8", ByteArrayInputStream(body.toByteArray()))
                    }
                }
            }
            else -> {
                if (result == null) return null
                result as NetworkResult.Error
                // After reporting, control falls through to the final null.
                ErrorReporter.report(result.exception, "Unable to process url: \n $pageUrl \n $requestUrl,\n error code: ${result.httpCode}")
            }
        }
        return null
    }
}
