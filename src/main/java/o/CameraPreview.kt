/*
 * Shows a live camera preview on a SurfaceView and drives an android.hardware.Camera from the
 * view's surface callbacks. The holder from surfaceCreated is stored in surfaceHolder, so
 * openCamera can bind a surface created earlier and surfaceCreated can bind a camera opened
 * earlier. surfaceChanged does the setup in order: stop the preview, apply focus, flash and size
 * parameters, set orientation, rebind the holder, then restart the preview. The flash, torch and
 * preview-size fields are set beforehand by the setters and getOptimalPreviewSize, and take effect
 * only at the next surfaceChanged. The released flag and the nullable camera field together gate
 * each call that touches the device.
 */
package o

import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import java.io.IOException

class CameraPreview(context: Context, attrs: AttributeSet) :
        SurfaceView(context, attrs), SurfaceHolder.Callback, Camera.ErrorCallback {
    /**
     * Read by getCameraDisplayOrientation and by the reopen in surfaceChanged; changing it does
     * not reopen an already open camera.
     */
    var cameraId = Camera.CameraInfo.CAMERA_FACING_BACK

    private var surfaceHolder: SurfaceHolder? = null
    private var camera: Camera? = null

    /**
     * The cast runs at construction, so the view can only be inflated with an Activity context; it
     * is used to read the display rotation.
     */
    private val activity: Activity = context as Activity
    /**
     * Applied in surfaceChanged only when the device lists it among its supported flash modes.
     */
    private var flashMode = "auto"
    private var torchMode = false

    private var previewCallback: Camera.PreviewCallback? = null

    /**
     * Hold the camera's own preview size chosen by getOptimalPreviewSize; while both are null,
     * surfaceChanged leaves the preview size unchanged.
     */
    private var previewWidth: Int? = null
    private var previewHeight: Int? = null

    /**
     * Set true by releaseCamera and false by openCamera; setOneShotPreviewCallback, surfaceCreated
     * and the preview stop in surfaceChanged all check it.
     */
    private var released = false

    interface Interpolator {
        fun interpolate(a: Int, b: Int): Float
        fun getStart(): Int
        suspend fun runInScope(block: suspend ActionScope.() -> Unit)
        fun getInfo(): ScopeInfo
        fun getCount(): Int
        fun getOffset(): Int
        fun getEnd(): Int
        fun update(scope: ActionScope, index: Int, offset: Int)
        fun getPosition(): Int
        fun valueAt(index: Int): Int?
    }

    init {
        // Registers this view so the holder calls surfaceCreated, surfaceChanged and
        // surfaceDestroyed on it.
        holder.addCallback(this)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, o: Int) {
        // We don't use this.
        super.onLayout(changed, l, t, r, o)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // resolveSize keeps the suggested minimum unless the spec limits it; an EXACTLY spec of
        // 500 gives 500.
        val height = View.resolveSize(this.suggestedMinimumHeight, heightMeasureSpec)
        val width = View.resolveSize(this.suggestedMinimumWidth, widthMeasureSpec)

        setMeasuredDimension(width, height)
    }

    private fun getCameraDisplayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)

        // Maps the display rotation to degrees and combines it with the sensor mounting angle.
        // Example: back camera at 90 with the display at ROTATION_90 gives (90 - 90 + 360) % 360 =
        // 0; front camera at 270 with ROTATION_0 gives 270, mirrored to (360 - 270) % 360 = 90.
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation - degrees + 360) % 360
        }

        return result
    }

    @Throws(Exception::class)
    fun openCamera(cameraId: Int): Camera {
        val camera = Camera.open(cameraId)
        if (camera == null) {
            throw Exception("Camera not open")
        }

        this.camera = camera
        // Installs the stored callback as a per-frame callback, so a value set earlier through
        // either setter takes effect here.
        this.camera!!.setPreviewCallback(previewCallback)
        this.camera!!.setErrorCallback(this)

        // A surface that already exists is bound here; otherwise surfaceCreated binds it later. An
        // IOException from the binding propagates to the caller.
        if (surfaceHolder != null) {
            // The Surface has already been created, acquire the camera and tell it where
            // to draw.
            this.camera!!.setPreviewDisplay(surfaceHolder)
        }

        this.released = false
        return this.camera!!
    }

    fun releaseCamera() {
        if (this.camera == null) {
            return;
        }

        // The preview callback is cleared before release; clearing camera to null makes a second
        // call return at once.
        this.camera!!.setPreviewCallback(null)
        this.camera!!.release()
        this.camera = null;
        this.released = true
    }

    fun setFlashMode(flashMode: String?) {
        if (flashMode == null) {
            return
        }

        // Any value other than these three strings leaves the current mode unchanged.
        if (flashMode == "auto") {
            this.flashMode = FLASH_MODE_AUTO
        } else if (flashMode == "on") {
            this.flashMode = FLASH_MODE_ON
        } else if (flashMode == "off") {
            this.flashMode = FLASH_MODE_OFF
        }
    }

    fun setPreviewCallback(previewCallback: Camera.PreviewCallback?) {
        this.previewCallback = previewCallback
    }

    fun setOneShotPreviewCallback(previewCallback: Camera.PreviewCallback?) {
        if (camera == null || released) {
            return
        }

        // Also replaces the stored callback, so a later openCamera installs this one as a
        // per-frame callback.
        this.previewCallback = previewCallback
        this.camera!!.setOneShotPreviewCallback(previewCallback)
    }

    fun setTorchMode(torchMode: String?) {
        if (torchMode == null) {
            return
        }

        // Only "on" and "off" change the state; any other value leaves torchMode as it was.
        if (torchMode == "on") {
            this.torchMode = true
        } else if (torchMode == "off") {
            this.torchMode = false
        }
    }

    /**
     * Set the index of the camera we'd like to use.
     */
    fun setCameraIndex(cameraIndex: Int) {
        // Only stored; it is used by the next openCamera call.
        this.cameraId = cameraIndex
    }


    /**
     * Picks a supported preview size, records it in previewWidth and previewHeight, and returns a
     * Size whose fields are rescaled to the view. Returns null with no camera, with a zero
     * dimension, or on any failure.
     */
    fun getOptimalPreviewSize(width: Int, height: Int): Camera.Size? {
        if (this.camera == null) {
            return null
        }

        if (width == 0 || height == 0) {
            return null
        }

        try {
            // Get the best available preview size
            val sizes = this.camera!!.parameters.supportedPreviewSizes
            var bestSize: Camera.Size? = null
            if (sizes != null) {
                // The loop stops at the first size smaller than requested in either dimension; of
                // the sizes before that, the last one that is also a picture size wins. If none
                // qualifies, the first listed size is used.
                for (size in sizes) {
                    if (size.width < width || size.height < height) {
                        break
                    }

                    // Check that they're available as photo sizes as well.
                    var found = false
                    for (photoSize in this.camera!!.parameters.supportedPictureSizes) {
                        if (size.width == photoSize.width && size.height == photoSize.height) {
                            found = true
                            break
                        }
                    }

                    if (found) {
                        bestSize = size
                    }
                }

                if (bestSize == null) {
                    bestSize = sizes[0]
                }
            }

            if (bestSize == null) {
                throw IOException("Unable to get supported sizes from camera")
            }

            var resultWidth = width
            var resultHeight = height

            // Scale result height/width correctly
            val orientation = getCameraDisplayOrientation()
            // With the display rotated a quarter turn, height is derived from width. Example: best
            // size 1920x1080 and width 1080 give height 1920 * 1080 / 1080 = 1920. Otherwise width
            // is derived from height the same way.
            if (orientation == 90 || orientation == 270) {
                resultHeight = (bestSize.width.toDouble() * resultWidth / bestSize.height).toInt()
            } else {
                resultWidth = (bestSize.width.toDouble() * resultHeight / bestSize.height).toInt()
            }

            // Saved before the overwrite below, so surfaceChanged applies the camera's real size
            // and not the view-scaled one.
            previewWidth = bestSize.width
            previewHeight = bestSize.height

            // Overwrite size with our calculated width/height
            bestSize.width = resultWidth
            bestSize.height = resultHeight

            return bestSize
        } catch (e: Exception) {
            CameraLog.warn("Unable to apply camera preview size", e)
        }

        return null
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Intentionally empty.
    }

    // In our surfaceChanged we then re-apply this changed holder.
    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder

        // When no camera is open, only the holder is kept, for openCamera to bind later.
        if (this.camera != null && !released) {
            try {
                this.camera!!.setPreviewDisplay(holder)
                setOneShotPreviewCallback(previewCallback)
            } catch (e: IOException) {
                CameraLog.error("Unable to start display", e)
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) {
            // preview surface does not exist
            return
        }

        // If no camera is open, the change is ignored and the preview is not started.
        if (this.camera == null) {
            return
        }

        // stop preview before making changes
        if (this.camera != null && !released) {
            // The preview is stopped before its parameters are changed and started again at the
            // end of this method.
            this.camera!!.stopPreview()
        }

        if (this.camera != null) {
            try {
                val parameters = this.camera!!.parameters

                // Check for supported focus modes.
                try {
                    val focusModes = parameters.supportedFocusModes
                    // The preference order is continuous picture, then macro, then auto; if none
                    // is supported, the focus mode stays as it was.
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        // We will target continuous AF first.
                        parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                        // We will target macro or close range next.
                        parameters.focusMode = Camera.Parameters.FOCUS_MODE_MACRO
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        // Good old fashioned AF.
                        parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                    }
                } catch (e: Exception) {
                    CameraLog.warn("Unable to set Auto Focus", e)
                }

                try {
                    // supportedFlashModes is null on devices without flash; the call on it then
                    // throws, and the catch only logs, leaving the flash untouched.
                    val flashModes = parameters.supportedFlashModes
                    // Torch takes priority over flashMode when both are requested and torch is
                    // supported.
                    if (torchMode && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    } else if (flashModes.contains(flashMode)) {
                        parameters.flashMode = flashMode
                    }
                } catch (e: Exception) {
                    CameraLog.warn("Unable to set flash mode: " + e.message)
                }

                // HQ preview size.
                val pWidth = previewWidth
                val pHeight = previewHeight
                if (pWidth != null && pHeight != null) {
                    try {
                        // Preview and picture use the same size when it is also offered as a
                        // picture size.
                        parameters.setPreviewSize(pWidth, pHeight)
                        if (parameters.supportedPictureSizes?.any { it.width == pWidth && it.height == pHeight } == true) {
                            parameters.setPictureSize(pWidth, pHeight)
                        }
                    } catch (e: Exception) {
                        CameraLog.warn("Unable to apply camera photo size", e)
                    }
                }

                // Writes all changes at once; a rejection is caught by the outer handler, and the
                // orientation and preview start still run.
                this.camera?.parameters = parameters
            } catch (e: Exception) {
                CameraLog.error("Unable to setCameraParameters.", e)
            }
        }

        // Orient the preview to match the display.
        try {
            this.camera?.setDisplayOrientation(getCameraDisplayOrientation())
        } catch (e: Exception) {
            CameraLog.warn("Unable to set display orientation: " + e)
        }

        // Apply holder safely
        this.setHolder(holder)
        // Rearms the stored callback for one frame after the rebind.
        this.setOneShotPreviewCallback(previewCallback)

        // start preview with new settings
        try {
            if (this.camera == null) {
                // Opens the camera with cameraId when the camera field is null at this point.
                this.openCamera(this.cameraId)
            }
            this.camera!!.startPreview()
        } catch (e: Exception) {
            CameraLog.warn("Unable to start camera preview!", e)
        }

    }

    /**
     * Stores the holder even with no camera, so a later openCamera can bind it; a binding failure
     * is logged and not thrown.
     */
    fun setHolder(holder: SurfaceHolder) {
        surfaceHolder = holder

        if (this.camera == null) {
            return
        }

        try {
            this.camera!!.setPreviewDisplay(holder)
        } catch (e: Exception) {
            CameraLog.log("Unable to bind camera to holder")
        }

    }

    override fun onError(error: Int, camera: android.hardware.Camera?) {
        // Any error code releases the camera; afterwards setOneShotPreviewCallback returns without
        // acting until openCamera runs again.
        releaseCamera()
    }

    companion object {
        /**
         * The same strings that setFlashMode accepts.
         */
        private const val FLASH_MODE_AUTO = "auto"
        private const val FLASH_MODE_ON = "on"
        private const val FLASH_MODE_OFF = "off"
    }
}
