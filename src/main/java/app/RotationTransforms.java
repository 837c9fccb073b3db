/*
 * Static helpers for display rotation and coordinate mapping. They turn Surface rotation constants
 * into degrees, decide whether a rotation swaps width and height, test whether a crop size matches
 * a video size within one pixel, and build Matrix transforms. Both matrix builders go through a
 * shared normalized square from -1 to 1.
 */
package app;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;
import android.view.Surface;

public final class RotationTransforms {
    /**
     * The normalized space used by both matrix methods; it is only passed to setRectToRect and
     * never changed here.
     */
    private static RectF normalizedRect = new RectF(-1.0F, -1.0F, 1.0F, 1.0F);

    public static int toDegrees(final int rotation) {
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default: {
                // Any value other than the four Surface constants is rejected rather than mapped
                // to a default.
                throw new IllegalStateException(new StringBuilder().append("Unexpected rotation value ").append(rotation).toString());
            }
        }
        return degrees;
    }

    /**
     * Only exactly 0, 90, 180 or 270 is accepted, so 360 or -90 throws.
     */
    public static boolean isRotationSideways(final int rotationDegrees) {
        boolean isSideways;
        switch (rotationDegrees) {
            case 0:
            case 180:
                isSideways = false;
                break;
            case 90:
            case 270:
                isSideways = true;
                break;
            default: {
                throw new IllegalArgumentException(new StringBuilder().append("Invalid rotation degrees: ").append(rotationDegrees).toString());
            }
        }
        return isSideways;
    }

    public static boolean isAspectRatioCompatible(final Size cropRectSize, final Size videoSize) {
        final float aspectRatio = (float) cropRectSize.getWidth() / (float) cropRectSize.getHeight();
        // Adding and removing one pixel gives a tolerance band: for a 1920x1080 video the bounds
        // are 1919/1081 ≈ 1.7752 and 1921/1079 ≈ 1.7804, so a 1280x720 crop (≈ 1.7778) passes.
        final float upperBound = ((float) videoSize.getWidth() + 1.0F) / ((float) videoSize.getHeight() - 1.0F);
        final float lowerBound = ((float) videoSize.getWidth() - 1.0F) / ((float) videoSize.getHeight() + 1.0F);
        return aspectRatio >= lowerBound && upperBound >= aspectRatio;
    }

    /**
     * The rotation happens in normalized space, whose center is the origin, so the crop turns
     * about its own center before being stretched onto the viewport. FILL scales each axis on its
     * own, so the aspect ratio is not preserved.
     */
    public static Matrix getRectToRectMatrix(final RectF normalizedCropRectF, final RectF viewPortRectF, final int rotationDegrees) {
        final Matrix normalizedToUser = new Matrix();
        normalizedToUser.setRectToRect(normalizedCropRectF, normalizedRect, Matrix.ScaleToFit.FILL);
        normalizedToUser.postRotate((float) rotationDegrees);
        final Matrix matrix = new Matrix();
        matrix.setRectToRect(normalizedRect, viewPortRectF, Matrix.ScaleToFit.FILL);
        normalizedToUser.postConcat(matrix);
        return normalizedToUser;
    }

    /**
     * With FILL, (-1,-1) maps to the top-left and (1,1) to the bottom-right: for
     * Rect(0,0,100,200), the point (0,0) becomes (50,100).
     */
    public static Matrix getNormalizedToRectMatrix(final Rect dstRect) {
        final RectF dstRectF = new RectF(dstRect);
        final Matrix viewToUser = new Matrix();
        viewToUser.setRectToRect(normalizedRect, dstRectF, Matrix.ScaleToFit.FILL);
        return viewToUser;
    }
}
