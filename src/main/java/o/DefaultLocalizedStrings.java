/*
 * Resolves string and plural resources through the supplied Android Context. A null context is
 * rejected with IllegalArgumentException before any lookup, so callers see that exception instead
 * of a NullPointerException.
 */
package o;

import android.content.Context;

public final class DefaultLocalizedStrings implements LocalizedStrings {
    @Override // o.LocalizedStrings
    public final String getLocalizedString(Context context, int resId) {
        if (context != null) {
            return context.getString(resId);
        }
        throw new IllegalArgumentException("getLocalizedString called with null context!");
    }

    @Override // o.LocalizedStrings
    public final String getLocalizedString(Context context, int resId, Object... formatArgs) {
        if (context != null) {
            return context.getString(resId, formatArgs);
        }
        throw new IllegalArgumentException("getLocalizedString called with null context!");
    }

    @Override // o.LocalizedStrings
    public final String getLocalizedQuantityString(Context context, int resId, int quantity, Object... formatArgs) {
        if (context != null) {
            // The plural form is picked from quantity under the locale's plural rules, and
            // formatArgs then fill the placeholders. Quantity itself is inserted only if it is
            // also passed in formatArgs.
            return context.getResources().getQuantityString(resId, quantity, formatArgs);
        }
        throw new IllegalArgumentException("getLocalizedQuantityString called with null context!");
    }
}
