/*
 * Reports the provider's opacity to the image decoder by mapping PixelOpacity to the PixelFormat
 * that onPostProcess returns. UNKNOWN means opacity is unchanged, and nothing is drawn on the
 * canvas.
 */
package app

import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.PostProcessor
import coil.transform.PixelOpacity

class OpacityPostProcessor(
    private val opacityProvider: ImageTransforms.OpacityProvider
) : PostProcessor {

    override fun onPostProcess(view: Canvas): Int =
        when (opacityProvider.getOpacity()) {
            PixelOpacity.UNCHANGED -> PixelFormat.UNKNOWN
            PixelOpacity.TRANSLUCENT -> PixelFormat.TRANSLUCENT
            PixelOpacity.OPAQUE -> PixelFormat.OPAQUE
        }
}
