/*
 * Looks up localized strings and plural strings by resource id within a Context, with optional
 * format arguments.
 */
package o;

import android.content.Context;

public interface LocalizedStrings {
    String getLocalizedQuantityString(Context context, int resId, int quantity, Object... formatArgs);

    String getLocalizedString(Context context, int resId);

    String getLocalizedString(Context context, int resId, Object... formatArgs);
}
