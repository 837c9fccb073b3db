/*
 * Scans QR codes with the back camera and runs each new code as a function. Camera permission is
 * requested on every resume. Once it is granted, CameraX binds a preview and an image analyser to
 * the view's lifecycle, and every frame goes to the ML Kit scanner. The first readable value
 * reaches onCodeScanned, which drops a repeat of the previous code before runScanEvents parses and
 * executes it. Subclasses may replace runScanEvents.
 */
package com.prirero.android.fragments

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.reraa17.R
import common.NavView
import o.EventRegistry
import o.VitalLogger

/**
 * The scan screen (scan_nav): the back camera looks for QR codes; a new code goes to runScanEvents, which
 * runs it as a function URI (a prirero:// function, or a link to open). The activation scan
 * (ActivateScanFragment) reads activation codes and invitations instead.
 */
open class ScanNavFragment : NavFragment<WebViewNavDoc, NavView<*, *>>() {

    @JvmField
    var isActivationScanFragment = false

    /**
     * The last code handed on. A code held in front of the camera fires once, and it fires again
     * only after a different code has been seen.
     */
    private var lastCode: String? = null

    /**
     * Limited to the QR format, so other barcode types give no results. Closed in onDestroy.
     */
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
    )

    /**
     * Registered while the fragment is being constructed, because the result API requires
     * registration before the fragment is started. The view check keeps the camera off if the
     * answer arrives after the view is gone.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted && view != null) startCamera()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflateFragmentView(inflater, container, R.layout.fragment_scan_nav)

    override fun onResume() {
        super.onResume()
        // Launched on every resume. When the permission is already held, the callback gets granted
        // straight away, so this also starts the camera again after the screen returns.
        cameraPermission.launch(Manifest.permission.CAMERA)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scanner lives as long as the fragment, not its view, so it is released here.
        scanner.close()
    }

    private fun startCamera() {
        val previewView = requireView().findViewById<PreviewView>(R.id.camera_preview)
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        // The provider is ready asynchronously, and this listener runs on the main thread once it
        // is available.
        providerFuture.addListener({
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
            val analysis = ImageAnalysis.Builder().build().also {
                // ImageAnalysis delivers no further frame until the current one is closed, so scan
                // must close every frame on every path.
                it.setAnalyzer(ContextCompat.getMainExecutor(requireContext())) { image -> scan(image) }
            }
            providerFuture.get().run {
                // Unbinding first stops a repeated startCamera from binding the use cases twice.
                // Binding to the view's lifecycle stops the camera along with the view.
                unbindAll()
                bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    @androidx.annotation.OptIn(ExperimentalGetImage::class)
    private fun scan(image: ImageProxy) {
        // A proxy with no image is closed at once, so analysis keeps running.
        val mediaImage = image.image ?: return image.close()
        // Closing in the complete listener happens after both success and failure. Only the first
        // barcode that has a raw value is used.
        scanner.process(InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees))
            .addOnSuccessListener { codes -> codes.firstNotNullOfOrNull { it.rawValue }?.let { onCodeScanned(it) } }
            .addOnCompleteListener { image.close() }
    }

    /** A code is handled once, until another code is scanned. */
    fun onCodeScanned(code: String) {
        if (code == lastCode) return
        lastCode = code
        runScanEvents(code)
    }

    protected open fun runScanEvents(scoutCode: String) {
        try {
            // Parse and execute errors are logged rather than thrown. Because lastCode is already
            // set, the same failing code is not tried again.
            EventRegistry.parse(scoutCode).toFunction().execute(this)
        } catch (e: Exception) {
            VitalLogger.error(CoreFragment.TAG, "Unable to run the scanned code", e)
        }
    }
}
