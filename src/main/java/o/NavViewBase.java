/*
 * Base for navigation views bound to one nav document and one fragment. The constructor registers
 * the view with its fragment and reads the platform's short animation time, which showView and
 * hideView use for their fades. Subclasses supply a ToolbarHolder whose progress bar and toolbar
 * are themed here. onDestroyView drops those view references and the fragment.
 */
package o;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.reraa17.R;

public abstract class NavViewBase<ND extends NavDoc, F extends NavFragment> extends BaseNavView {

    /**
     * May return null: applyTheme and onDestroyView check for that, but showLoading and
     * themeToolbar call it directly.
     */
    public abstract ToolbarHolder getHolder();

    private int animDuration;

    public ND doc;
    public F fragment;

    public F getFragment() {
        return fragment;
    }

    public NavViewBase(F fragment, ND doc, View view) {
        super(fragment, view);
        this.doc = doc;
        this.fragment = fragment;
        // The fragment receives this instance before any subclass constructor has run, so subclass
        // fields are still unset at that point.
        fragment.setNavView(this);
        animDuration = AppContextHolder.context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Looks up the key in the namespace of the document's navigation type, using the document's
     * own i18n data; translateNoI18n uses the same namespace without it.
     */
    public final String translate(String key) {
        return Translator.translate(key, doc.getNavDirectionsType().translationNamespace, doc.getI18n());
    }


    public final String translateNoI18n(String key) {
        return Translator.translateWithoutI18n(key, doc.getNavDirectionsType().translationNamespace);
    }


    @Override
    public void applyTheme() {
        super.applyTheme();
        if (getHolder() == null)
            return;

        if (getHolder().progressBar != null) {
            // The progress bar takes the default theme, not the document's nav theme that the
            // toolbar uses.
            JsonNode progressBarTheme = ThemeHelper.getInstance().getTheme().getDefault();
            Themer.applyTheme("navigation_bar", getHolder().progressBar, progressBarTheme);
        }
    }

    @Override
    public final void showLoading() {
        if (getHolder().progressBar != null)
            getHolder().progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A hidden view restarts from alpha 0, so it always fades in from fully transparent.
     */
    protected final void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            // Clearing the listener stops a fade-out started by hideView from setting the view to
            // GONE after this fade-in.
            view.animate().setListener(null);
            view.setAlpha(0F);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1F).setDuration(animDuration);
        } else if (view != null) {
            // Still visible during a fade-out: drop its listener and fade back in from where it is.
            view.animate().setListener(null);
            view.animate().alpha(1F).setDuration(animDuration);
        }
    }

    protected final void hideView(View view) {
        // The view stays laid out while it fades, and only becomes GONE once the animation ends;
        // the view must not be null.
        view.animate().alpha(0F).setDuration(animDuration).setListener(new VisibilityGoneListener(view));
    }


    protected final void themeToolbar() {
        ViewGroup toolbar = getHolder().toolbar;

        if (toolbar != null) {
            // Background comes from the nav theme for this document, with Background3 as the
            // contrast-mode color.
            Themer.applyBackgroundTheme("tool_bar", getHolder().toolbar, ThemeHelper.getInstance().getTheme().getNav(doc), ContrastModeColor.Background3);
            if (toolbar instanceof Toolbar) {
                Themer.themeToolbar((Toolbar) toolbar);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getHolder() != null) {
            getHolder().progressBar = null;
            getHolder();
            getHolder().toolbar = null;
            this.fragment = null;
        }
    }

    public static class ToolbarHolder extends BaseNavView.ViewHolder {
        /**
         * Field initializers run after super(view) returns, so this reads rootView as the
         * superclass constructor left it.
         */
        public ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressBar);
        protected ViewGroup toolbar;

        public ToolbarHolder(View view) {
            super(view);

            view.findViewById(R.id.button_container);
            toolbar = view.findViewById(R.id.toolbar);
        }

    }
}
