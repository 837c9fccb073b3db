/*
 * Resolves a PDF document's URL and supplies a local file for it, published through result. The
 * constructor first rewrites relative or node-hosted URLs with a builder method looked up at
 * runtime. It then launches a coroutine on the given dispatcher that picks a cache directory, maps
 * the URL scheme to a target file, and either reuses an existing copy or downloads into it through
 * fetch. Failures inside the coroutine go to ErrorReporter and publish nothing.
 */
package o

import android.graphics.PointF
import android.os.Environment
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.enums.UriScheme
import com.prirero.android.pdf.loading.PDFDocument
import java.io.File
import java.io.InputStream
import java.net.URI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import okio.buffer
import okio.sink
import okio.source

class PdfDocumentViewModel(
    private val document: PDFDocument,
    private val settings: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _result = ActivationResultHolder<File?>()

    init {
        val url: String = if (settings.isEventInitialized) {
            val event = settings.event
            var resolved = document.url
            val containsNode = resolved.contains(event.nodeUrl)
            val isApi = resolved.contains("/api/")
            val isHttp = resolved.contains("https://") || resolved.contains("http://")
            if ((containsNode || !isHttp) && (!isApi || !isHttp)) {
                // The builder receives nodeUrl, eid and the first and last path segments, so
                // "files/a.pdf" passes "files" and "a.pdf".
                val parts = resolved.split("/")
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                val first = parts.firstOrNull() ?: ""
                val last = parts.lastOrNull() ?: ""
                // The URL builder is looked up and invoked at runtime.
                resolved = try {
                    val args = arrayOf<Any?>(nodeUrl, eid, first, last)
                    val classId = 32 - View.MeasureSpec.makeMeasureSpec(0, 0)
                    val length = PointF.length(0.0f, 0.0f)
                    (ClassResolver.resolve(
                        classId,
                        if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1,
                        (-1 - android.os.Process.getGidForName("")).toChar()
                    ) as Class<*>)
                        .getMethod(
                            "IconCompatParcelizer",
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java
                        )
                        .invoke(null, *args) as String
                } catch (e: Throwable) {
                    // Reflective invocation wraps the builder's exception, so its cause is
                    // rethrown; either way the constructor fails.
                    throw e.cause ?: e
                }
            }
            resolved
        } else {
            document.url
        }

        val handler = CoroutineExceptionHandler { _, exception ->
            ErrorReporter.report(exception)
        }

        viewModelScope.launch(handler + dispatcher) {
            val context = AppContextHolder.get()
            val documentsDirectory: File? = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                context.externalCacheDir
            } else {
                context.cacheDir
            }

            documentsDirectory.let {
                // A file URL is used in place; web or schemeless URLs get a cache file named from
                // the document; any other scheme leaves result untouched.
                val file: File? = when (UriScheme.fromUriString(url)) {
                    UriScheme.FILE ->
                        File(URI(url))

                    UriScheme.UNDEFINED, UriScheme.HTTP, UriScheme.HTTPS ->
                        File(it, document.name.name(document.id))

                    else -> null
                }
                if (file != null) {
                    // An existing copy is reused for cacheable documents and local files; otherwise it is
                    // downloaded again over the same file.
                    _result.update(if (file.exists() && (document.cacheable || UriScheme.fromUriString(url) == UriScheme.FILE)) {
                        CacheFiles.markUsed(file)
                        file
                    } else {
                        // If fetch gives null, null is published; the stream is closed by use once
                        // copied.
                        fetch(url)?.use { stream ->
                            try {
                                file.sink().buffer().use { sink ->
                                    sink.writeAll(stream.source())
                                    sink.flush()
                                }
                            } catch (e: Exception) {
                                // Deleting the partial file keeps a later run from reusing a
                                // truncated copy of a cacheable document as if it were complete.
                                file.delete()
                                throw e
                            }
                            CacheFiles.markUsed(file)
                            file
                        }
                    })
                }
            }
        }
    }

    /**
     * Whitespace, dots, slashes, backslashes and dashes become underscores, then the id and .pdf
     * are appended: "My Doc.v2" with id "7" gives "My_Doc_v27.pdf". A null or empty name gives
     * "pdf_file.pdf" whatever the id.
     */
    fun String?.name(id: String?): String {
        return this
            .takeIf { !it.isNullOrEmpty() }
            ?.replace("[\\s./\\\\\\p{Pd}]".toRegex(), "_")
            ?.plus(id ?: "")
            ?.plus(".pdf")
            ?: "pdf_file.pdf"
    }

    /**
     * Blocks on the network call, so it runs on the dispatcher. Errors are reported and give null,
     * as do a missing body and an unsuccessful status.
     */
    private fun fetch(url: String): InputStream? = try {
        val request = Request.Builder().url(url).build()
        val response = DatadogUserInfoProvider.okHttpClient.newCall(request).execute()
        if (response.isSuccessful) {
            response.body?.byteStream()
        } else {
            // Closing here releases the connection, since no body stream is handed to the caller.
            response.close()
            null
        }
    } catch (e: Exception) {
        ErrorReporter.report(e)
        null
    }

    class Factory(private val presentationModel: PDFDocument) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored; the model is always built with the default settings and
         * dispatcher.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PdfDocumentViewModel(presentationModel) as T
    }

    val result get() = _result

}
