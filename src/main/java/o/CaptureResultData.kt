/*
 * Groups two activation contracts with read access to one camera capture. One contract is a view
 * that adds a button per page; the other is a controller told which page was picked. The capture
 * accessors cover its raw result, timestamp, flash state, EXIF writing and tags.
 */
package o

import android.hardware.camera2.CaptureResult
import androidx.camera.core.impl.CameraCaptureMetaData
import androidx.camera.core.impl.utils.ExifData

interface CaptureResultData {
    interface ActivationButtonView : PageProvider.ActivationView {
        fun addButton(label: String?, activationType: String, activationPageIndex: Int)
    }

    interface ActivationPageController : PageProvider.ActivationPageCallbacks {
        fun onActivationSelected(label: String, index: Int)
    }

    fun getCaptureResult(): CaptureResult
    val timestamp: Long
    fun getFlashState(): CameraCaptureMetaData.FlashState?
    fun applyExif(output: ExifData.Builder)
    fun getCaptureTags(): androidx.camera.core.impl.TagBundle
}
