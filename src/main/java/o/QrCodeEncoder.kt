/*
 * Asks ZXing for a size-by-size bit matrix of the text, then turns each set bit into a black pixel
 * of an ARGB bitmap.
 */
package o

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** Draws a text as a square code image (ZXing), black on white. */
object QrCodeEncoder {
    @JvmStatic
    fun encode(text: String, format: BarcodeFormat, size: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(text, format, size, size)
        // Pixels run row by row: index i is column i % width, row i / width.
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
