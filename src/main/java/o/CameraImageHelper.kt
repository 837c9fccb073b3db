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
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.google.android.gms.common.util.IOUtils
import com.prirero.android.exception.BitmapDecoderException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * Per-frame capture callback sharing one state object. It completes the pending result once focus
 * has been judged and the frame with the requested timestamp has arrived.
 */
class CameraImageHelper : supportInvalidateOptionsMenu.write {

    lateinit var state: setVisibility

    @JvmField
    var useFlash = false

    @JvmField
    var timestamp = 0L

    constructor()

    constructor(state: setVisibility, useFlash: Boolean, timestamp: Long) {
        this.state = state
        this.useFlash = useFlash
        this.timestamp = timestamp
    }

    /**
     * Triggered on each captured frame.
     * Returns true once auto focus has finished and the requested frame has been caught.
     */
    override fun IconCompatParcelizer(result: TotalCaptureResult): Boolean {
        // This is the AF state stored from an earlier frame, read before this frame overwrites it.
        // The ACTIVE_SCAN check below therefore catches a scan ending between two frames.
        val measuredState = state.AudioAttributesImplApi21Parcelizer
        val measuredFlash = useFlash
        val requestFrameTime = timestamp

        val afResult = result[CaptureResult.CONTROL_AF_STATE]


        // perform first detection step
        if (state.RemoteActionCompatParcelizer.isNotEmpty()) {
            if (!measuredFlash || afResult == null) {
                // without the flag or without an AF state the focus counts as successful
                state.`MediaBrowserCompat$MediaItem` = true
                // focus has finished, so perform second detection
                state.RatingCompat = true
            } else if (measuredState == CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN) {
                // Any other AF state, such as one still scanning, leaves both flags as they are,
                // so the decision waits for a later frame.
                when (afResult) {
                // the scan ended with a locked focus
                CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED ->
                {
                    // focus is OK
                    state.`MediaBrowserCompat$MediaItem` = true
                    // focus has finished, so perform second detection
                    state.RatingCompat = true
                }
                // the scan ended without locking the focus
                CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED ->
                {
                    state.`MediaBrowserCompat$MediaItem` = false
                    // focus has finished, so perform second detection
                    state.RatingCompat = true
                }
                }
            }
        }

        // perform second detection
        if (state.RatingCompat) {
            // check if requested frame is caught
            if (supportInvalidateOptionsMenu.read(result, requestFrameTime)) {
                val focusOK = state.`MediaBrowserCompat$MediaItem`

                // complete the pending result
                state.MediaDescriptionCompat?.set(`ScrollableKt$awaitScrollEvent$1`(focusOK))
                // Cleared after completion so a later frame cannot set the result a second time.
                state.MediaDescriptionCompat = null
                return true
            }
        }

        // remember the latest AF state for the next frame
        if (state.AudioAttributesImplApi21Parcelizer != afResult && afResult != null) {
            state.AudioAttributesImplApi21Parcelizer = afResult
        }

        // False means keep receiving frames.
        return false
    }

    companion object {
        @JvmStatic
        fun drawCanvas(
            modifier: `BasicTextKt$selectionIdSaver$1`,
            onDraw: (`SelectionMagnifierKt$UnspecifiedSafeOffsetVectorConverter$2`) -> Unit,
            composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int
        ) {
            val restartComposer = composer.AudioAttributesCompatParcelizer(-932836462)
            var dirty = changed
            // The low bits of changed hold the modifier's status. 4 means it differs and 2 means
            // it is the same; the onDraw pair is 32 and 16 in the next group.
            if ((changed and 0xe) == 0) {
                dirty = dirty or if (restartComposer.read(modifier)) 4 else 2
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or if (restartComposer.read(onDraw)) 32 else 16
            }
            // The 0x5b mask covers bit 0 and both argument pairs. It equals 18 (2 + 16) only when
            // both arguments are marked the same and bit 0 is clear, which is the only case where
            // the body can be skipped.
            if ((dirty and 0x5b) == 18 && restartComposer.ParcelableVolumeInfo()) {
                restartComposer.PlaybackStateCompat()
            } else {
                AudioAttributesImplBaseParcelizer.read(
                    `CoreTextFieldKt$CoreTextField$focusModifier$1`.RemoteActionCompatParcelizer(modifier, onDraw),
                    restartComposer,
                    0
                )
            }
            // re-runs this function when the scope is recomposed
            restartComposer.AudioAttributesImplBaseParcelizer()?.IconCompatParcelizer { nextComposer: Any?, _: Any? ->
                drawCanvas(modifier, onDraw, nextComposer as `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, changed or 1)
            }
        }

        @JvmStatic
        @Throws(BitmapDecoderException::class)
        fun loadRotatedBitmap(contentResolver: ContentResolver, uri: Uri, b: Boolean): Bitmap {
            // Fails before any decoding when the URI has no path.
            if (uri.path == null) {
                throw NullPointerException("URI Path should not be null")
            }

            var bitmap: Bitmap? = null
            try {
                // An IOException from either decoder is only logged, and the null check below
                // turns it into BitmapDecoderException. Other exceptions propagate.
                bitmap = if (BuildChecks.isImageDecoderAvailable()) {
                    ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri))
                } else {
                    MediaStore.Images.Media.getBitmap(contentResolver, uri)
                }
            } catch (e: IOException) {
                ErrorLogger.log(e)
            }

            if (bitmap == null) {
                throw BitmapDecoderException(uri.toString())
            }

            val matrix = Matrix()
            matrix.preRotate(getOrientation(uri).toFloat())

            // Rotation is applied to the scaled copy. A 4000x3000 source becomes 1200x900, and a
            // 90 degree turn then yields 900x1200.
            val resizedBitmap = scaleBitmap(bitmap)
            return Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.width, resizedBitmap.height, matrix, false)
        }

        private fun getOrientation(selectedImage: Uri): Int {
            try {
                // Prefer the orientation stored in the image's EXIF data.
                if (getExifRotation(AppContext.context.contentResolver.openInputStream(selectedImage)) >= 0) {
                    return getExifRotation(AppContext.context.contentResolver.openInputStream(selectedImage))
                }

                // Otherwise fall back to the orientation column of the media store.
                val cursor = AppContext.context.contentResolver.query(
                            selectedImage, arrayOf(
                                MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.Media.ORIENTATION
                            ), null, null, null
                        )

                if (cursor != null) {
                    cursor.moveToFirst()
                    return cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION))
                }
            } catch (e: FileNotFoundException) {
            }
            // No usable EXIF tag, no cursor, or a missing file all mean no rotation.
            return 0
        }

        // Returns the rotation in degrees, or -1 when the image has no orientation tag.
        private fun getExifRotation(iStr: InputStream?): Int {
            try {
                val orientationIndex = try {
                    // A missing tag reads as 0 and maps to -1, which allows the media store
                    // fallback. An unreadable stream returns 0, which counts as a valid answer and
                    // skips that fallback.
                    `SemanticsProperties$Role$1`(iStr).RemoteActionCompatParcelizer("Orientation", 0)
                } catch (e: IOException) {
                    return 0
                }

                // Normal orientation and the flip and transpose values all give 0, which also
                // stops the fallback.
                return when (orientationIndex) {
                    0 -> -1
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } finally {
                try {
                    // The stream is closed on every path, including the early return inside the
                    // try.
                    iStr?.close()
                } catch (e: IOException) {
                }
            }
        }

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun saveToCache(attachmentInputStream: ByteArrayInputStream, name: String): String {
            val file = try {
                val context = AppContext.context
                // External cache is used only while storage is mounted; otherwise internal cache.
                val cacheDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    context.externalCacheDir
                } else {
                    context.cacheDir
                }
                AudioAttributesImplBaseParcelizer.writeToFile(attachmentInputStream, name, cacheDir)
            } catch (exception: Exception) {
                val message = "Unable to send image $name"
                ErrorLogger.log(exception, message)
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
            // The longer side becomes 1200 and the other keeps the ratio. 3000x4000 gives ratio
            // 0.75 and 900x1200. 4000x3000 gives 1200x900, and a square gives 1200x1200. Smaller
            // images are enlarged to the same size.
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
                    // Hands back the drawable's bitmap without drawing a new one.
                    if (drawable.bitmap != null) {
                        return drawable.bitmap
                    }
                }

                // Drawables with no intrinsic size, such as a plain colour, are drawn into a 1x1
                // bitmap.
                if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } else {
                    bitmap = Bitmap.createBitmap(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                    )
                }

                val canvas = Canvas(bitmap!!)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }

            // Null only when the drawable is null.
            return bitmap
        }

        @JvmStatic
        fun compressToJpeg(bitmap: Bitmap): ByteArrayOutputStream {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Quality 60 on the 0 to 100 scale. The whole JPEG is held in memory.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream)
            return byteArrayOutputStream
        }

        @JvmStatic
        fun captureRootView(view: View): Bitmap {
            val rootView = view.rootView
            // The drawing cache is switched on only while the bitmap is taken from it, then turned
            // off again.
            rootView.isDrawingCacheEnabled = true
            val bitmap = Bitmap.createBitmap(rootView.drawingCache)
            rootView.isDrawingCacheEnabled = false
            return bitmap
        }
    }
}
