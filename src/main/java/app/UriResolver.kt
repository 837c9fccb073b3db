/*
 * Turns content, file and document Uris into filesystem path strings, and finds file extensions
 * and MIME types. resolvePath picks a branch by document authority or Uri scheme. Several branches
 * ask the content resolver for the _data column through queryDataColumn, which returns an empty
 * string when no row matches. Callers can get null, an empty string or a path, and both null and
 * empty mean no path was found.
 */
package app

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import java.util.Locale

object UriResolver {

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the \_data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    fun resolvePath(context: Context, uri: Uri): String? {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // External storage document ids have the form volume:relativePath, and only the
            // primary volume is mapped. For example, primary:Download/a.pdf becomes the external
            // storage directory followed by /Download/a.pdf.
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                return if ("primary".equals(type, ignoreCase = true)) {
                    "${Environment.getExternalStorageDirectory()}/${split[1]}"
                } else {
                    // non-primary volumes e.g sd card
                    ""  // unsupported
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id = DocumentsContract.getDocumentId(uri)
                // Ids prefixed with raw: already carry a path, so everything after the
                // four-character prefix is returned unchanged.
                if (id.startsWith("raw:")) return id.substring(4)
                // Other download ids must parse as a Long before they are appended to the public
                // downloads Uri. A non-numeric id returns an empty string without any query.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return ""
                )
                return queryDataColumn(context, contentUri, null, null)
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                // The media type before the colon picks the MediaStore table, and unknown types
                // fall back to Uri.EMPTY. The part after the colon is the row id that the _id
                // selection matches.
                val contentUri = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> Uri.EMPTY
                }

                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                return queryDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // An empty _data result becomes null so the photos authorities can fall back to the
            // Uri's last path segment. Any other authority then yields null.
            return queryDataColumn(context, uri, null, null).ifEmpty { null }
                ?: when(uri.authority) {
                    "com.google.android.apps.photos.content",
                    "com.google.android.apps.photos.contentprovider" -> {
                        uri.lastPathSegment ?: ""
                    }
                    else -> {
                        null
                    }
                }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path ?: ""
        }

        // Reached for document Uris with an unhandled authority and for schemes other than content
        // and file.
        return ""
    }

    /**
     * Reads the _data column of the first row and returns an empty string when there is no row.
     * getColumnIndexOrThrow throws if the provider does not expose that column.
     */
    private fun queryDataColumn(
        context: Context, uri: Uri,
        selection: String?, selectionArgs: Array<String>?
    ): String {

        var cursor: Cursor? = null

        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor = context.contentResolver.query(
                uri, projection, selection, selectionArgs,
                null
            )
            return if (cursor?.moveToFirst() == true) {
                val index = cursor.getColumnIndexOrThrow(column)
                cursor.getString(index)
            } else
                ""
        } finally {
            // Closing the cursor in finally releases it on both the return path and the exception
            // path.
            cursor?.close()
        }
    }

    /**
     * Extracts the extension (including the leading dot) from the given string.
     *
     * @param str the string to check
     * @return the extension (including the leading dot) or the empty string if not found
     */
    fun getExtension(str: String): String {
        val index = str.lastIndexOf(".")

        // Uses the last dot, so a.tar.gz gives .gz, and a name without a dot gives an empty
        // string.
        return if (index >= 0) {
            str.substring(index)
        } else ""

    }

    fun getMimeType(uri: Uri): String? {
        // Content Uris ask the app-wide content resolver for the type. Other Uris take the
        // extension from the URL string, lowercase it and look it up in MimeTypeMap, which may
        // return null.
        return if ("content" == uri.scheme) {
            val cr = o.AppContextHolder.context.contentResolver
            cr.getType(uri)
        } else {
            MimeTypeMap.getFileExtensionFromUrl(uri.toString()).let {
                val ext = it.lowercase(Locale.getDefault())
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            }
        }
    }
}
