/*
 * Stand-in for the device camera behind the feed's camera dialog: there is no camera here, so the
 * dialog hands over the photo or video file put in place for it (capturedFile), as if just taken,
 * and closes; with none in place it closes without a capture.
 */
package com.prirero.android.fragments.dialogs.feed

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.io.File

class CameraDialogFragment : DialogFragment() {
    private var callbacks: CameraDialogCallbacks? = null

    fun setCameraDialogCallbacks(callbacks: CameraDialogCallbacks) {
        this.callbacks = callbacks
    }

    override fun onStart() {
        super.onStart()
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val file = capturedFile?.takeIf { it.isFile }
        val types = arguments?.getStringArrayList(MEDIA_SUPPORTED_TYPES_ARG).orEmpty()
        val isVideo = file != null && file.extension.lowercase() in VIDEO_EXTENSIONS
        callbacks?.onDialogDismissed(
            when {
                file == null -> null
                isVideo && types.isNotEmpty() && types.none { it.startsWith("video") } -> null
                isVideo -> CameraResult(CameraResult.RESULT_VIDEO_CAPTURED, file.path)
                else -> CameraResult(CameraResult.RESULT_IMAGE_CAPTURED, file.path)
            }
        )
    }

    companion object {
        private const val MEDIA_SUPPORTED_TYPES_ARG = "FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG"
        private val VIDEO_EXTENSIONS = setOf("mp4", "3gp", "webm", "mkv")

        /** The file the "camera" takes next. */
        @JvmStatic
        var capturedFile: File? = null
    }
}
