/*
 * Shows the user's QR code and an avatar by collecting the view model's UI state while the view is
 * started. Each emission encodes the qr string into a bitmap sized from the root view's measured
 * dimensions, and loads the avatar URL asynchronously. withViewModel has to be called before the
 * view reaches STARTED. The binding is only usable between onViewCreated and onDestroyView.
 */
package com.prirero.android.modules.qrscanner

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.prirero.android.R
import com.prirero.android.databinding.FragmentScannerQrBinding
import o.CameraImageHelper
import o.ErrorReporter
import o.ImageLoader
import o.QrCodeEncoder
import o.QrScannerViewModel as ScannerViewModel
import o.ViewNameProvider

/**
 * Fragment that displays a QR code and an avatar image.
 */
internal class ScannerQrFragment : Fragment(R.layout.fragment_scanner_qr),
        ViewNameProvider {

    private var _binding: FragmentScannerQrBinding? = null
    // binding is valid between onViewCreated and onDestroyView
    private val binding get() = _binding!!

    /**
     * Stays null until withViewModel is called. The launched block checks it only once, so if it
     * is still null at start the screen never updates.
     */
    private var viewModel: ScannerViewModel? = null

    override val viewName: String get() = "scanner/qr"

    fun withViewModel(viewModel: ScannerViewModel) {
        this.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentScannerQrBinding.bind(view)

        // launchWhenStarted pauses collection while the view lifecycle is below STARTED and
        // cancels it when the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            this@ScannerQrFragment.viewModel?.let {
                it.uiState
                    .collect {
                        setQrImage(it.qr)
                        setQrAvatar(it.qrImageUrl)
                    }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setQrImage(qrCode: String?) {
        // A null QR keeps whatever image is already shown.
        qrCode ?: return

        binding.qrContainer.apply {
            // Posting defers encoding until after queued layout work, so qrImageSize reads
            // measured dimensions instead of a possibly unmeasured zero size.
            post {
                try {
                    val qrBitmap = QrCodeEncoder.encode(qrCode, BarcodeFormat.QR_CODE, qrImageSize)
                    setImageBitmap(qrBitmap)
                    setCornerRadius(50f)
                } catch (e: WriterException) {
                    ErrorReporter.report(e, "Failed encoding QR")
                }
            }
        }
    }

    private fun setQrAvatar(qrAvatarUrl: String?) {
        qrAvatarUrl ?: return

        // The callbacks may arrive after onDestroyView, so they use the nullable _binding and then
        // do nothing.
        ImageLoader.loadImage(qrAvatarUrl, requireContext(), object : ImageLoader.LoadingListener {
            override fun onLoadingComplete(result: Drawable) {
                _binding?.qrAvatar?.apply {
                    visibility = View.VISIBLE
                    setImageBitmap(CameraImageHelper.drawableToBitmap(result))
                    setBorderColor(Color.WHITE)
                    setBorderWidth(12f)
                    setOval(true)
                }
            }

            // Hides the avatar so no empty bordered oval is left on screen.
            override fun onLoadingFailed(error: Exception) {
                _binding?.qrAvatar?.visibility = View.GONE
            }
        })
    }

    /**
     * For example, a root measured at 1080x1920 has a smaller side of 1080, which times 0.7 gives
     * a 756-pixel QR.
     */
    private val qrImageSize: Int get() = binding.root.run {
        val smallerSide = if (measuredHeight > measuredWidth) measuredWidth else measuredHeight
        (smallerSide * QR_SIZE_PERCENT).toInt()
    }

    companion object {
        private const val QR_SIZE_PERCENT = .7F
    }
}
