/*
 * Base for types that build a Path from four float values; neither constructor keeps any state.
 */
package o;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

public abstract class PathInterpolatorBase {
    public PathInterpolatorBase() {
    }

    public PathInterpolatorBase(Context context, AttributeSet attributeSet) {
    }

    public abstract Path createPath(float f, float f2, float f3, float f4);
}
