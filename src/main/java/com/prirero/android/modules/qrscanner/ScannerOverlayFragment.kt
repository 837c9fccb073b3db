/*
 * Draws a centred square scan frame over a transparent page and recolours its border from the view
 * model's UI state. withViewModel has to be called before the view is created, or the frame stays
 * transparent.
 */
package com.prirero.android.modules.qrscanner

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import o.QrScannerViewModel

/**
 * The scan tab: a see-through page over the camera with the scan frame, green after a result and
 * red after a failed scan.
 */
class ScannerOverlayFragment : Fragment() {

    private var viewModel: QrScannerViewModel? = null

    fun withViewModel(viewModel: QrScannerViewModel) {
        this.viewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The frame is 70% of the screen width, e.g. 756 px on a 1080 px wide display.
        val size = (resources.displayMetrics.widthPixels * 0.7f).toInt()
        val border = GradientDrawable().apply { setStroke(6, BorderColor.None.color) }
        val frame = View(requireContext()).apply { background = border }
        // Collection follows the view's lifecycle and restrokes the same drawable for each state.
        viewModel?.uiState?.onEach { border.setStroke(6, it.borderColor.color) }?.launchIn(viewLifecycleOwner.lifecycleScope)
        return FrameLayout(requireContext()).apply { addView(frame, FrameLayout.LayoutParams(size, size, Gravity.CENTER)) }
    }
}
