/*
 * Static helpers that fetch a color state list or drawable for a resource id by delegating to
 * ColorResolver and DrawableLoader's shared instance.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class ThemeResources {
    public static ColorStateList getColorStateList(Context context, int id) {
        return ColorResolver.resolve(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return DrawableLoader.getInstance().getDrawable(context, id);
    }
}
