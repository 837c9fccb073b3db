/*
 * Deprecated layout view that only forwards its constructors to the base view; the one-argument
 * form passes null attributes.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public final class LegacyView extends BaseLayoutView {
    public LegacyView( Context context) {
        this(context, null);
    }

    public LegacyView( Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }
}
