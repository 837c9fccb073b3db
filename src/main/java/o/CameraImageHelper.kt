/*
 * Decodes a content URI into a bitmap in loadRotatedBitmap, which shrinks it with scaleBitmap and
 * then rotates it by the angle getOrientation finds, reading EXIF first and the media store
 * second. The other companion methods stand alone: writing a stream to a cache file, JPEG
 * encoding, drawing a drawable into a bitmap and capturing a window's view tree. Nothing is kept
 * between calls.
 */
package o

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.google.android.gms.common.util.IOUtils
import com.prirero.android.exception.BitmapDecoderException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/** Loads, rotates, scales, compresses and saves the images the app's pickers and camera give. */
class CameraImageHelper {

    companion object {
        @JvmStatic
        @Throws(BitmapDecoderException::class)
        fun loadRotatedBitmap(contentResolver: ContentResolver, uri: Uri, b: Boolean): Bitmap {
            // A URI without a path fails here with a NullPointerException before any decoding is
            // tried.
            if (uri.path == null) {
                throw NullPointerException("URI Path should not be null")
            }

            var bitmap: Bitmap? = null
            try {
                // API 28 and up decode with ImageDecoder; older versions use
                // MediaStore.Images.Media.getBitmap.
                bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri))
                } else {
                    MediaStore.Images.Media.getBitmap(contentResolver, uri)
                }
            } catch (e: IOException) {
                // A read failure is only reported here; bitmap stays null, so the check below
                // turns it into a BitmapDecoderException carrying the URI.
                ErrorReporter.report(e)
            }

            if (bitmap == null) {
                throw BitmapDecoderException(uri.toString())
            }

            val matrix = Matrix()
            // Rotation comes after scaling, so a 3000x4000 photo tagged 90 degrees becomes
            // 900x1200 and then 1200x900.
            matrix.preRotate(getOrientation(uri).toFloat())

            val resizedBitmap = scaleBitmap(bitmap)
            return Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.width, resizedBitmap.height, matrix, false)
        }

        /**
         * Returns the EXIF rotation when a tag exists, else the media store ORIENTATION value,
         * else 0; a FileNotFoundException from either lookup also gives 0.
         */
        private fun getOrientation(selectedImage: Uri): Int {
            try {
                // Prefer the orientation stored in the image's EXIF data.
                if (getExifRotation(AppContextHolder.context.contentResolver.openInputStream(selectedImage)) >= 0) {
                    // A second stream is opened because getExifRotation closes the one it reads.
                    return getExifRotation(AppContextHolder.context.contentResolver.openInputStream(selectedImage))
                }

                // Otherwise fall back to the orientation column of the media store.
                val cursor = AppContextHolder.context.contentResolver.query(
                            selectedImage, arrayOf(
                                MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.Media.ORIENTATION
                            ), null, null, null
                        )

                if (cursor != null) {
                    cursor.use {
                        val columnIndex = it.getColumnIndex(MediaStore.Images.Media.ORIENTATION)
                        // A missing column or an empty cursor falls through to 0; use closes the
                        // cursor even on the early return.
                        if (columnIndex >= 0 && it.moveToFirst()) {
                            return it.getInt(columnIndex)
                        }
                    }
                }
            } catch (e: FileNotFoundException) {
            }
            return 0
        }

        // Returns the rotation in degrees, or -1 when the image has no orientation tag.
        private fun getExifRotation(iStr: InputStream?): Int {
            try {
                // An unreadable stream gives 0 rather than -1, so getOrientation takes it as the
                // answer and skips the media store.
                val orientationIndex = try {
                    ExifInterface(iStr!!).getAttributeInt("Orientation", 0)
                } catch (e: IOException) {
                    return 0
                }

                // Normal and mirrored orientations give 0 because only the three pure rotations
                // are mapped.
                return when (orientationIndex) {
                    0 -> -1
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } finally {
                // Runs on every path, including the early return above, and ignores close
                // failures.
                try {
                    iStr?.close()
                } catch (e: IOException) {
                }
            }
        }

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun saveToCache(attachmentInputStream: ByteArrayInputStream, name: String): String {
            val file = try {
                val context = AppContextHolder.context
                val cacheDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    context.externalCacheDir
                } else {
                    context.cacheDir
                }
                File(cacheDir, name).apply { outputStream().use { attachmentInputStream.copyTo(it) } }
            } catch (exception: Exception) {
                val message = "Unable to send image $name"
                ErrorReporter.report(exception, message)
                throw IllegalArgumentException(message, exception)
            } finally {
                IOUtils.closeQuietly(attachmentInputStream)
            }

            return file!!.absolutePath
        }

        @JvmStatic
        fun scaleBitmap(bitmap: Bitmap?): Bitmap {
            if (bitmap == null) {
                throw NullPointerException("Bitmap to scale is NULL!")
            }

            val width = bitmap.width
            val height = bitmap.height
            val ratio = width.toDouble() / height

            val newWidth: Int
            val newHeight: Int
            // Check if image is portrait
            if (height > width) {
                // If image is portrait then newHeight = 1200
                newHeight = 1200
                // Based on ratio, newWidth will be newHeight * ratio
                newWidth = (ratio * newHeight).toInt()
            } else {
                // If image is landscape or square then newWidth = 1200
                newWidth = 1200
                // Based on ratio, newHeight will be newWidth / ratio
                newHeight = (newWidth / ratio).toInt()
            }
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
        }

        @JvmStatic
        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            var bitmap: Bitmap? = null

            if (null != drawable) {

                if (drawable is BitmapDrawable) {
                    if (drawable.bitmap != null) {
                        return drawable.bitmap
                    }
                }

                // A drawable without a positive intrinsic size gets a 1x1 bitmap.
                if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } else {
                    bitmap = Bitmap.createBitmap(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                    )
                }

                val canvas = Canvas(bitmap!!)
                // This changes the bounds of the drawable the caller passed in.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }

            return bitmap
        }

        @JvmStatic
        fun compressToJpeg(bitmap: Bitmap): ByteArrayOutputStream {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // JPEG at quality 60 of 100, returned as an unread in-memory stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream)
            return byteArrayOutputStream
        }

        @JvmStatic
        fun captureRootView(view: View): Bitmap {
            val rootView = view.rootView
            rootView.isDrawingCacheEnabled = true
            val bitmap = Bitmap.createBitmap(rootView.drawingCache)
            // The bitmap is taken while the cache is on; turning it off afterwards releases the
            // cache.
            rootView.isDrawingCacheEnabled = false
            return bitmap
        }
    }
}
