/*
 * Draws a view into a bitmap at 30% size and blurs it with the RenderScript blur intrinsic. The
 * result is written back into that same bitmap. blur uses the renderScript field, so it has to be
 * set first; blurBitmap takes the context as an argument.
 */
package o

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View

class ViewBlurrer() {

    var renderScript: RenderScript? = null

    companion object {
        var instance: ViewBlurrer? = null
    }

    fun blur(view: View): Bitmap {
        // A zero-sized view fails before any bitmap is allocated.
        if (view.width <= 0 || view.height <= 0) throw IllegalArgumentException("View's width or height is 0")

        val scaleFactor = 0.3f
        // Example: a 1000 x 500 view gives a 300 x 150 bitmap. A view 3 px wide gives 0, and
        // createBitmap then throws.
        val scaledWidth = (view.width * scaleFactor).toInt()
        val scaledHeight = (view.height * scaleFactor).toInt()

        val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val matrix = Matrix()
        // Scaling the canvas lets the view's full-size drawing fit the smaller bitmap.
        matrix.preScale(scaleFactor, scaleFactor)
        canvas.setMatrix(matrix)
        view.draw(canvas)

        return blurBitmap(bitmap, renderScript)
    }

    fun blurBitmap(srcBa: Bitmap, renderScript: RenderScript?): Bitmap {
        if (srcBa.width <= 0 || srcBa.height <= 0) throw IllegalArgumentException("width and height must be > 0")
        val allIn = Allocation.createFromBitmap(renderScript, srcBa)
        val allOut = Allocation.createTyped(renderScript, allIn.type)
        // U8_4 matches ARGB_8888's four bytes per pixel. A radius of 25 is the largest
        // ScriptIntrinsicBlur accepts.
        val theIntrinsic: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        theIntrinsic.setRadius(25.0f)

        theIntrinsic.setInput(allIn)
        theIntrinsic.forEach(allOut)
        // The blurred pixels overwrite the input, so the returned bitmap is the caller's bitmap.
        allOut.copyTo(srcBa)

        // The native allocations and script are released on each call.
        allIn.destroy()
        allOut.destroy()
        theIntrinsic.destroy()

        return srcBa
    }
}
