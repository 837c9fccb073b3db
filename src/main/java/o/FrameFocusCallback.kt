package o

// Moved out of CameraImageHelper.kt, where an optimizer merged it with the image helper: a camera
// capture callback and a Compose canvas (renamed library code; nothing calls either). Not built.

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
class FrameFocusCallback : supportInvalidateOptionsMenu.write {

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

    }
}
