package com.prirero.android.fragments.dialogs.feed

/** What the camera dialog captured: an image or a video ([requestCode]) saved at [path]. */
data class CameraResult(val requestCode: Int, val path: String) {
    companion object {
        const val RESULT_IMAGE_CAPTURED = 1
        const val RESULT_VIDEO_CAPTURED = 2
    }
}
