/*
 * Abstract Drawable that owns one Matrix: setMatrix copies the given values into it, and getMatrix
 * returns that same instance, so edits to it change the drawable's matrix.
 */
package o;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.pspdfkit.internal.ik;

public abstract class MatrixDrawable extends Drawable {
    private final Matrix matrix = new Matrix();

    public void setMatrix(Matrix source) {
        ik.a(source, "matrix");
        this.matrix.set(source);
    }

    public final Matrix getMatrix() {
        return this.matrix;
    }
}
