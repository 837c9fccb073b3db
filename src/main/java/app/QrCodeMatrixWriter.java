/*
 * Encodes text as a QR code and draws its module grid into a pixel matrix at least as large as
 * requested. Hints may replace the default error correction level L and the default margin of 4
 * modules. The grid is scaled by a whole-number factor and centred.
 */
package app;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Map;

public final class QrCodeMatrixWriter implements BarcodeMatrixWriter {
    @Override
    public final PixelMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException(new StringBuilder().append("Can only encode QR_CODE, but got ").append(format).toString());
        }
        // Zero is accepted and means "as small as possible", because the output later grows to fit
        // the code and its margins.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(new StringBuilder().append("Requested dimensions are too small: ").append(width).append('x').append(height).toString());
        }
        ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
        int margin = 4;
        if (hints != null) {
            ErrorCorrectionLevel requestedLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (requestedLevel != null) {
                level = requestedLevel;
            }
            Integer requestedMargin = (Integer) hints.get(EncodeHintType.MARGIN);
            if (requestedMargin != null) {
                margin = requestedMargin.intValue();
            }
        }
        ModuleMatrix matrix = QrEncoding.encode(contents, level, hints).matrix;
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int inputWidth = matrix.width;
        int inputHeight = matrix.height;
        int doubleMargin = margin << 1;
        int paddedWidth = inputWidth + doubleMargin;
        int paddedHeight = doubleMargin + inputHeight;
        // The output never gets smaller than the code plus a margin on each side.
        int outputWidth = Math.max(width, paddedWidth);
        int outputHeight = Math.max(height, paddedHeight);
        // This is the largest whole scale that fits both axes. A 21x21 code with margin 4 is 29
        // wide once padded, so a 200x100 request gives min(200/29, 100/29) = min(6, 3) = 3.
        int scale = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
        // Centring uses the unpadded code, so the leftover space holds the margin. In the example
        // that is (200 - 21*3) / 2 = 68 on the left and (100 - 63) / 2 = 18 on top.
        int leftPadding = (outputWidth - (inputWidth * scale)) / 2;
        int inputY = 0;
        int topPadding = (outputHeight - (inputHeight * scale)) / 2;
        PixelMatrix output = new PixelMatrix(outputWidth, outputHeight);
        int outputY = topPadding;
        // Walks the input rows and moves the output row down by scale each time, so each module
        // becomes a scale-by-scale block.
        while (true) {
            if (inputY >= inputHeight) {
                break;
            }
            int outputX = leftPadding;
            for (int inputX = 0; inputX < inputWidth; inputX++) {
                // Only modules equal to 1 are painted. All other cells stay unset in the new
                // matrix.
                if (matrix.cells[inputY][inputX] == 1) {
                    output.setRegion(outputX, outputY, scale, scale);
                }
                outputX += scale;
            }
            outputY += scale;
            inputY++;
        }
        return output;
    }
}
