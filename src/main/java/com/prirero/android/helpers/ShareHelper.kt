/*
 * Turns a message map into an Android share chooser. shareExternal parses each entry of "data"
 * into a SharedItem and joins text into one EXTRA_TEXT string. It downloads image items into app
 * cache files, exposes them as content URIs, then picks SEND or SEND_MULTIPLE and a MIME type.
 * shareImage runs the same download path for a single URL. Both launch on the injected scope, and
 * cacheFileAndGetUri does the network call on the dispatcher; before the chooser starts,
 * grantUriPermissions hands the URIs to the resolving activities, and the start is skipped when
 * ActivityGate is disabled.
 */
package com.prirero.android.helpers

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import java.io.File
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import common.ActivityGate
import androidx.core.content.FileProvider
import common.FileSaver
import common.UrlSanitizer
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.ErrorReporter

class ShareHelper private constructor(private val scope: CoroutineScope, private val dispatcher: CoroutineDispatcher) {

    /**
     * Subfolder of the chosen cache directory that receives every downloaded file; isInsideDir
     * checks each target name against it.
     */
    private val cacheDirName: String = "cache_files"

    /**
     * Default wiring: coroutines launch on the provider's shared scope and downloads run on
     * Dispatchers.IO.
     */
    constructor() : this(DatadogUserInfoProvider.scope, Dispatchers.IO)

    private class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorReporter.report(exception)
        }
    }

    /**
     * Wraps one entry of the message's data list; a missing or null key becomes an empty string
     * rather than failing.
     */
    class SharedItem(data: Map<String, Any?>) {
        enum class Type(private val value: String) {
            TEXT("text"),
            URL("url"),
            IMAGE("image"),
            UNKNOWN("");

            companion object {
                /**
                 * Matches the wire value ignoring case, so "Image" gives IMAGE; any string that
                 * matches no entry gives UNKNOWN.
                 */
                fun fromString(value: String): Type {
                    for (item in values()) {
                        if (item.value.equals(value, true)) {
                            return item
                        }
                    }
                    return UNKNOWN
                }
            }
        }

        val type: Type = Type.fromString(data["type"]?.toString() ?: "")
        val content: String = data["content"]?.toString() ?: ""
        val filename: String = data["filename"]?.toString() ?: ""
        val mimeType = data["mime_type"]?.toString() ?: ""
    }

    fun shareExternal(fragment: Fragment, message: Map<String, Any?>) {
        scope.launch {
            val title = message["title"]?.toString() ?: ""
            // A single non-list value is wrapped in a one-element list and a missing or null key
            // gives an empty list, so a lone map and a list of maps take the same path.
            val attachmentItems: List<*> = message["data"]?.let {
                if (it is List<*>) it else listOf(it)
            } ?: emptyList<Any>()

            val sharedItems = attachmentItems.map { SharedItem(it as Map<String, Any?>) }

            // The action follows the item count, not the number of files attached: two TEXT items
            // still give SEND_MULTIPLE.
            val intentAction = when (attachmentItems.size) {
                0, 1 -> Intent.ACTION_SEND
                else -> Intent.ACTION_SEND_MULTIPLE
            }

            val sendIntent = Intent(intentAction)
            val textBuilder = StringBuilder()
            val fileUris = ArrayList<Uri>()
            val mimeTypes = HashSet<String>()

            sharedItems.forEach { item ->
                when (item.type) {
                    SharedItem.Type.TEXT -> {
                        textBuilder.append(item.content)
                        textBuilder.append("\n")
                    }

                    SharedItem.Type.URL -> {
                        // Image links are downloaded and attached as files, other links are shared as text
                        when {
                            // The suffix test is case-sensitive and on the raw string, so a URL
                            // ending in ".PNG" or with a query after ".png" is shared as text
                            // instead.
                            !item.content.isEmpty()
                                    && (item.content.endsWith(".jpg")
                                    || item.content.endsWith(".png")
                                    || item.content.endsWith(".jpeg")) ->
                                cacheFileAndGetUri(item.content, item.filename)?.let { imageUri ->
                                    fileUris.add(imageUri)
                                }
                            else -> {
                                textBuilder.append(item.content)
                                textBuilder.append("\n")
                            }
                        }
                    }

                    SharedItem.Type.IMAGE -> {
                        cacheFileAndGetUri(item.content, item.filename)?.let { imageUri ->
                            fileUris.add(imageUri)
                        }
                    }

                    else -> {}
                }

                // A MIME type is collected for any item that declares one, including TEXT items
                // and images whose download failed.
                if (!item.mimeType.isEmpty()) { mimeTypes.add(item.mimeType) }
            }

            if (!textBuilder.isEmpty()) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, textBuilder.toString())
            }

            if (!fileUris.isEmpty()) {
                if (intentAction == Intent.ACTION_SEND) {
                    // With SEND only the first URI is attached; it is the only one unless a single
                    // item somehow produced several.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, fileUris.first())
                } else {
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
                }
                sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            if (mimeTypes.size > 1) {
                sendIntent.type = "*/*"
                sendIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            } else {
                sendIntent.type = mimeTypes.firstOrNull() ?: "*/*"
            }

            val shareIntent = Intent.createChooser(sendIntent, title)
            // Grants run on the chooser intent before it starts, so target apps can read the files
            // once chosen.
            grantUriPermissions(fragment, shareIntent, fileUris)
            if (ActivityGate.isEnabled()) {
                fragment.activity?.startActivityForResult(shareIntent, 27083)
            }
        }
    }

    /**
     * Returns a FileProvider content URI for the downloaded file, or null when sanitizing, the
     * request, a non-success status, the directory or the save fails; each failure goes to
     * ErrorReporter instead of propagating.
     */
    private suspend fun cacheFileAndGetUri(url: String, filename: String?): Uri? {
        return try {
            val sanitized = UrlSanitizer.sanitize(url)
            withContext(dispatcher) {
                try {
                    val httpResponse = DatadogUserInfoProvider.okHttpClient.newCall(
                        Request.Builder().url(sanitized).build()
                    ).execute()
                    if (!httpResponse.isSuccessful) {
                        // The response is closed here because its body is never handed on when the
                        // status is not successful.
                        httpResponse.close()
                        throw IOException("Unexpected response for image download")
                    }
                    // A null body yields a null stream, so the let below is skipped and the method
                    // returns null.
                    val byteStream = httpResponse.body?.byteStream()

                    byteStream
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                    null
                }
            }?.let { inputStream -> inputStream.use {
                val inputFilename = if (filename.isNullOrEmpty()) {
                    url.replace("/", "_")
                } else {
                    filename
                }

                val context = AppContextHolder.context
                val cacheDir =
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
                        context.externalCacheDir else context.cacheDir
                val targetDir: File  = File(cacheDir, cacheDirName)
                if (!targetDir.exists()) {
                    if (!targetDir.mkdirs()) {
                        throw IOException("Unable to create dir: $cacheDirName")
                    }
                }

                // Rejects names such as "../x" that resolve outside targetDir once canonicalized.
                if (!isInsideDir(targetDir, inputFilename)) {
                    throw IOException("Invalid file name: $inputFilename")
                }

                val file = FileSaver.save(inputStream, inputFilename, targetDir)
                FileProvider.getUriForFile(context, "com.prirero.reraa17.fileprovider", file)
            } }
        } catch (e: Exception) {
            ErrorReporter.report(e)
            null
        }
    }

    private fun isInsideDir(dir: File, name: String): Boolean {
        // Appending the separator stops a sibling like "cache_files2" from passing the prefix
        // check.
        val basePath = dir.canonicalPath + File.separator
        return File(dir, name).canonicalPath.startsWith(basePath)
    }

    fun shareImage(url: String, title: String, fragment: Fragment) {
        scope.launch {
            // The title doubles as the cache file name; when the download fails nothing is shown.
            cacheFileAndGetUri(url, title)?.let { uri ->
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "image/*"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, title)
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
                sharingIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val intent = Intent.createChooser(sharingIntent, title)
                grantUriPermissions(fragment, intent, listOf(uri))
                if (ActivityGate.isEnabled()) {
                    fragment.activity?.startActivityForResult(intent, 27083)
                }
            }
        }
    }

    companion object {
        // Lets every app that can handle the intent read and write the shared URIs
        private fun grantUriPermissions(fragment: Fragment, intent: Intent, uriList: List<Uri>) {
            val context = fragment.context
            // Without a context no grants are made; each URI is granted to the package of every
            // activity that matches the intent.
            context?.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)?.forEach {
                val packageName = it.activityInfo.packageName
                uriList.forEach {
                    context.grantUriPermission(packageName, it, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
        }
    }
}
