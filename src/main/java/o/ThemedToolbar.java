/*
 * Every constructor wraps the incoming context with the theme from ff.b before the superclass sees
 * it, then calls applyColorScheme, so the scheme is applied whichever construction path is used.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.pspdfkit.internal.ef;
import com.pspdfkit.internal.ff;
import com.pspdfkit.internal.l;

/**
 * A {@link androidx.appcompat.widget.Toolbar} created with a themed context, with the color scheme
 * applied to its background, popup theme and title.
 */
public class ThemedToolbar extends androidx.appcompat.widget.Toolbar {

    /**
     * Assigned only in applyColorScheme and kept after construction.
     */
    private ef colorScheme;

    public ThemedToolbar(Context context) {
        super(new ContextThemeWrapper(context, ff.b(context)));
        applyColorScheme();
    }

    public ThemedToolbar(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, ff.b(context)), attrs);
        applyColorScheme();
    }

    public ThemedToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, ff.b(context)), attrs, defStyleAttr);
        applyColorScheme();
    }

    private void applyColorScheme() {
        // getContext() returns the themed wrapper the superclass was built with, so l is given
        // that wrapper rather than the caller's original context.
        colorScheme = new l(getContext()).c();
        setBackgroundColor(colorScheme.a());
        setPopupTheme(colorScheme.b());
        setTitleTextColor(colorScheme.c());
    }

}
