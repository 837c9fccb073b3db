/*
 * Reads video metadata from content URIs, and copies or thumbnails those videos using the
 * application context from AppContextHolder. The private videoSize helper reads width and height
 * through MediaMetadataRetriever. That size sets both the dimensions passed to the copy and the
 * thumbnail size on Android Q and later.
 */
package o

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import java.io.File

object MediaUriHelper {
    fun copyToAppVideos(uri: Uri): String? {
        val current = AppContextHolder.context
        // The destination is ExampleApp/Videos under the app-specific external Movies directory.
        // The method returns null whenever VideoFileWriter.copy returns null.
        val destPath = File(
            current.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
            "ExampleApp/Videos"
        )
        val size = videoSize(uri)
        return VideoFileWriter.copy(
            current,
            uri,
            destPath.path,
            "file.mp4",
            size.width,
            size.height,
        )?.absolutePath
    }

    fun createThumbnail(uri: Uri): Bitmap? {
        // Any exception, whether from path resolution, metadata reading or thumbnail loading,
        // yields null instead of propagating.
        return try {
            val pathResolver = app.UriResolver.resolvePath(AppContextHolder.context, uri)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppContextHolder.context.contentResolver.loadThumbnail(uri, videoSize(uri), null)
            } else {
                ThumbnailUtils.createVideoThumbnail(pathResolver, MediaStore.Images.Thumbnails.MINI_KIND)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Duration metadata is in milliseconds, so duration must be too. The comparison is strict:
     * 5000 against 5000 returns false. A missing duration value fails with an exception.
     */
    @Throws(Exception::class)
    fun isLongerThan(uri: Uri, duration: Long): Boolean {
        val metRet = MediaMetadataRetriever()
        val time = try {
            metRet.setDataSource(AppContextHolder.context, uri)
            metRet.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
        } finally {
            // Releasing the retriever in finally frees it even when reading the data source or the
            // duration fails.
            metRet.release()
        }
        return time > duration
    }

    private fun videoSize(uri: Uri): Size {
        val metRet = MediaMetadataRetriever()
        return try {
            metRet.setDataSource(AppContextHolder.context, uri)
            // A missing height or width becomes 0, so a source without video dimensions yields
            // Size(0, 0) instead of failing.
            val height = metRet.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
            val width = metRet.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"

            Size(width.toInt(), height.toInt())
        } finally {
            metRet.release()
        }
    }
}
