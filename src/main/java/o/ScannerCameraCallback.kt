/*
 * Frame analyzer for the scanner camera: it asks for no preferred resolution and passes each frame
 * to ScannerCameraFragment.handleHeight with its fragment.
 */
package o

import android.util.Size
import com.prirero.android.modules.qrscanner.ScannerCameraFragment

class ScannerCameraCallback(private val fragment: ScannerCameraFragment) : FrameAnalysis.FrameAnalyzer {
    override fun preferredResolution(): Size? = null

    override fun analyzeFrame(barcode: CameraFrame) {
        ScannerCameraFragment.handleHeight(fragment, barcode)
    }
}
