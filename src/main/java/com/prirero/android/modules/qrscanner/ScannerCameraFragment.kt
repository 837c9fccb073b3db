/*
 * Shows the back camera's preview and decodes QR codes from its frames with ML Kit, passing each
 * raw value to the view model as a ScanData event. When the view model's isScanTabSelected flow
 * turns true, prepareCameraProvider obtains the camera provider, requestCameraPermission asks for
 * camera access, and on grant the preview and analysis use cases are bound; when it turns false
 * they are all unbound. Frames are analyzed on a single background thread, and results are dropped
 * while delayJob, restarted on every uiState emission, is active. withViewModel must be called
 * before onCreate, since onViewCreated sets up every flow observation only if the view model is
 * present.
 */
package com.prirero.android.modules.qrscanner

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.prirero.android.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import common.DevicePermissions
import common.PrePermissionDialog
import o.ErrorReporter
import o.QrScannerViewModel as ScannerViewModel
import o.ScannerEvent
import o.TrHelper
import o.VitalLogger

class ScannerCameraFragment : Fragment() {

    /**
     * Set by withViewModel and cleared in onDestroy; while it is null, decoded codes are not sent
     * anywhere.
     */
    private var viewModel: ScannerViewModel? = null
    private var previewView: PreviewView? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null
    /**
     * Suppression window for scan results: while this job is active, for DELAY ms after the latest
     * uiState emission, decoded codes are ignored.
     */
    private var delayJob: Job? = null

    private var cameraSelector: CameraSelector =
        CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

    /**
     * Restricting the scanner to QR codes keeps other barcode formats from producing events.
     */
    private val options: BarcodeScannerOptions =
        BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()

    private val barcodeScanner: BarcodeScanner = BarcodeScanning.getClient(options)

    /**
     * Single background thread for image analysis, so frame decoding stays off the main thread; it
     * is shut down in onDestroy.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()

    /**
     * Stays null when onCreate returns early, which turns every launch below into a no-op.
     */
    private var cameraPermissionRequest: ActivityResultLauncher<String>? = null

    companion object {
        private const val DELAY = 1000L // in milliseconds
        private const val TAG = "ScannerCameraFragment"
    }

    /**
     * Must run before onCreate: the screen check there and the flow observation in onViewCreated
     * both depend on it.
     */
    fun withViewModel(viewModel: ScannerViewModel) {
        this.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Target this screen only when relevant
        viewModel?.let { model ->
            model.uiState.value.let { state ->
                if (!state.screens.contains(ScannerScreen.Scan)) {
                    // Returning here skips registering the permission launcher, so this fragment
                    // never requests the camera when the state does not list the Scan screen; with
                    // no view model the check is skipped and registration proceeds.
                    return
                }
            }
        }

        // Registered in onCreate because activity result launchers must be registered before the
        // fragment is started; the callback binds the camera only once access is granted.
        cameraPermissionRequest = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                bindCameraUseCases()
            } else {
                Toast.makeText(
                    activity,
                    TrHelper.getInstance().translate("camera_nav.no_access"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_scanner_camera,
            container,
            false
        )

        // Kept for its surface provider and for its display rotation when the use cases are built.
        previewView = view.findViewById(R.id.cameraPreviewView)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel?.let {
            // Each emission restarts the suppression window, whatever the loading flag's value; it
            // is collected on the view lifecycle, so collection stops with the view.
            ScreenFlagFlow(it.uiState)
                .onEach { startDelayJob() }
                .launchIn(viewLifecycleOwner.lifecycle.coroutineScope)
        }

        viewModel?.let { viewModel ->
            viewModel.isScanTabSelected
                .onEach { isEnabled ->
                    if (isEnabled) {
                        // Called on every true emission; with a cached provider it goes straight
                        // to the permission request, whose granted result binds the use cases
                        // again.
                        prepareCameraProvider()
                    } else {
                        // Stops both preview and analysis while another tab is shown; the provider
                        // itself is kept for reuse.
                        cameraProvider?.unbindAll()
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycle.coroutineScope)
        }
    }

    fun prepareCameraProvider() {
        if (cameraProvider != null) {
            requestCameraPermission()
            return
        }

        // getInstance resolves asynchronously; the listener runs on the main executor, so the
        // provider is stored and the permission flow started on the main thread.
        val listenableFuture = ProcessCameraProvider.getInstance(requireContext())

        listenableFuture.addListener(
            {
                try {
                    cameraProvider = listenableFuture.get()

                    if (cameraProvider != null) {
                        requestCameraPermission()
                    }
                } catch (e: ExecutionException) {
                    // Failures are only reported; the provider stays null, so the next true tab
                    // emission tries again.
                    ErrorReporter.report(e, "Unhandled exception")
                } catch (e: InterruptedException) {
                    ErrorReporter.report(e, "Unhandled exception")
                }
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    override fun onResume() {
        super.onResume()

        // Keeps the screen awake
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()

        // Reverts keeping the screen awake
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel = null
        // Releases what the fragment owns: the launcher, the analysis thread and the ML Kit
        // scanner.
        cameraPermissionRequest?.unregister()
        cameraPermissionRequest = null
        cameraExecutor.shutdown()
        barcodeScanner.close()
    }

    private fun requestCameraPermission() {

        // Show the explanation dialog first when it applies; it launches the request itself
        if (showPrePermissionRequestDialog()) {
            return
        }

        cameraPermissionRequest?.launch(Manifest.permission.CAMERA)
    }

    private fun showPrePermissionRequestDialog(): Boolean {
        // The dialog appears only when the helper allows it and camera access is not yet granted;
        // Cancel launches nothing, so the camera stays unbound until the tab is selected again.
        if (PrePermissionDialog.shouldShowPrePermissionDialog() && !DevicePermissions.allPermissionsGranted(Manifest.permission.CAMERA)) {
            AlertDialog.Builder(requireContext(), R.style.CustomDialogTheme)
                .setMessage(PrePermissionDialog.Texts.Camera.message)
                .setPositiveButton(TrHelper.getInstance().translate("general.continue")) { _, _ ->
                    cameraPermissionRequest?.launch(Manifest.permission.CAMERA)
                }
                .setNegativeButton(TrHelper.getInstance().translate("general.cancel"), null)
                .setTitle(PrePermissionDialog.Texts.Camera.title)
                .create()
                .show()

            return true
        }

        return false
    }

    private fun bindCameraUseCases() {
        bindPreviewUseCase()
        bindAnalysisUseCase()

    }

    private fun bindPreviewUseCase() {
        val provider = cameraProvider ?: return

        // Unbinding the previous preview first keeps repeated binds, one per permission grant,
        // from stacking use cases on the camera.
        previewUseCase?.let {
            provider.unbind(it)
        }

        previewUseCase =
            Preview.Builder()
                .setTargetRotation(previewView?.display?.rotation ?: Surface.ROTATION_0)
                .build()

        previewView?.surfaceProvider?.let {
            previewUseCase?.setSurfaceProvider(it)
        }

        try {
            // Binding to viewLifecycleOwner ties the camera to the view's lifecycle; bind failures
            // are logged and leave the camera unbound instead of crashing.
            provider.bindToLifecycle(
                /* lifecycleOwner= */ viewLifecycleOwner,
                cameraSelector,
                previewUseCase!!
            )
        } catch (illegalStateException: IllegalStateException) {
            VitalLogger.error(TAG, illegalStateException.message ?: "IllegalStateException")
        } catch (illegalArgumentException: IllegalArgumentException) {
            VitalLogger.error(TAG, illegalArgumentException.message ?: "IllegalArgumentException")
        }
    }

    private fun bindAnalysisUseCase() {
        val provider = cameraProvider ?: return

        analysisUseCase?.let {
            provider.unbind(it)
        }

        val builder = ImageAnalysis.Builder()

        // Keeping only the latest frame drops frames that arrive while the scanner is still busy,
        // so analysis never falls behind the live image.
        builder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)

        val rotation = previewView?.display?.rotation ?: Surface.ROTATION_0

        builder.setTargetRotation(rotation)

        analysisUseCase = builder.build()

        // Analysis runs on the shared background thread; the result listeners below run on the main
        // thread.

        analysisUseCase?.apply {
            setAnalyzer(cameraExecutor) { imageProxy ->
                processImageProxy(barcodeScanner, imageProxy)
            }
        }

        try {
            provider.bindToLifecycle(
                /* lifecycleOwner= */viewLifecycleOwner,
                cameraSelector,
                analysisUseCase!!
            )
        } catch (illegalStateException: IllegalStateException) {
            VitalLogger.error(TAG, illegalStateException.message ?: "IllegalStateException")
        } catch (illegalArgumentException: IllegalArgumentException) {
            VitalLogger.error(TAG, illegalArgumentException.message ?: "IllegalArgumentException")
        }
    }

    @ExperimentalGetImage
    @SuppressLint("UnsafeExperimentalUsageError")
    private fun processImageProxy(barcodeScanner: BarcodeScanner, imageProxy: ImageProxy) {
        // The frame's rotation is passed on so ML Kit reads codes upright in any device
        // orientation.
        val inputImage =
            InputImage.fromMediaImage(imageProxy.image!!, imageProxy.imageInfo.rotationDegrees)

        val result = barcodeScanner.process(inputImage)

        result.addOnSuccessListener { barcodes ->
            // Ensure only 1 qr is scanned every [DELAY] milliseconds
            if (delayJob != null && delayJob!!.isActive) {
                return@addOnSuccessListener
            }

            // Only the first detected code of a frame is used; frames with no code, or whose code
            // has no raw value, send nothing.
            val barcode = barcodes.firstOrNull() ?: return@addOnSuccessListener
            val rawValue = barcode.rawValue ?: return@addOnSuccessListener

            viewModel?.onEvent(ScannerEvent.ScanData(rawValue))
        }.addOnFailureListener {
            VitalLogger.error(TAG, it.message ?: it.toString())
        }.addOnCompleteListener {
            // Closing here, after success or failure, releases the frame so CameraX can deliver
            // the next one; without it analysis would stall.
            imageProxy.close()
        }
    }

    private fun startDelayJob() {
        // Uses the fragment's lifecycle scope rather than the view's, so the window ends with the
        // fragment.
        delayJob = lifecycle.coroutineScope.launch {
            delay(DELAY)
        }
    }
}
