/*
 * Binds the views of a downloading screen from a given ViewGroup and styles them from the theme
 * entry for a NavDoc. These views are a circle progress bar, a title, progress text, a cancel
 * button and a linear progress bar. The constructor looks the views up through Views, then applies
 * one theme key per view. The show and hide methods only toggle visibility. The linear bar gets
 * default-theme styling only while the fragment reports an indeterminate load.
 */
package o;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.button.MaterialButton;
import com.prirero.android.fragments.LoadingFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.reraa17.R;

import java.text.NumberFormat;

public class DownloadingNavView {
    public final LoadingFragment fragment;
    private final NavDoc navDoc;
    public final Views views;

    public final class Views {
        protected final ProgressBar circleProgressBar;
        protected final ViewGroup container;
        public final TextView titleView;
        final TextView progressTextView;
        public final MaterialButton cancelButton;
        protected final ProgressBar progressBar;

        /**
         * Views are found by id in the given group. The circle bar must exist, because its
         * progress is reset to 0 immediately.
         */
        public Views(ViewGroup viewGroup) {
            this.circleProgressBar = (ProgressBar) viewGroup.findViewById(R.id.definite_circle_bar);
            this.container = viewGroup;
            this.circleProgressBar.setProgress(0);
            this.titleView = (TextView) viewGroup.findViewById(R.id.loading_title);
            this.progressTextView = (TextView) viewGroup.findViewById(R.id.progress_text);
            this.cancelButton = (MaterialButton) viewGroup.findViewById(R.id.cancel_button);
            this.progressBar = (ProgressBar) viewGroup.findViewById(R.id.loading_progressBar);
        }
    }

    public DownloadingNavView(LoadingFragment loadingFragment, NavDoc navDoc2, ViewGroup viewGroup) {
        DatadogUserInfoProvider.addOnConfigurationChangedListener().translate("downloading_nav.downloaded");
        DatadogUserInfoProvider.addOnConfigurationChangedListener().translate("downloading_nav.of");
        NumberFormat instance = NumberFormat.getInstance();
        this.fragment = loadingFragment;
        this.navDoc = navDoc2;
        instance.setMaximumFractionDigits(1);
        instance.setMinimumFractionDigits(1);
        this.views = new Views(viewGroup);
        // The nav node for this NavDoc supplies the styles. Each Themer call styles one view under
        // its key: content_view, title, subtitle and button.
        JsonNode nav = ThemeHelper.getInstance().getThemeDoc().getNav(this.navDoc);
        Themer.write("content_view", this.views.container, nav, null);
        Themer.read("title", this.views.titleView, nav, null);
        Themer.read("subtitle", this.views.progressTextView, nav, null);
        Themer.read("button", this.views.cancelButton, nav);
        // Only indeterminate loads style the linear bar, and they use the default theme's
        // navigation_bar entry rather than the nav node.
        if (this.fragment.isIndeterminate()) {
            Themer.read("navigation_bar", this.views.progressBar, ThemeHelper.getInstance().getThemeDoc().getDefault());
        }
    }

    public final void showProgressBar() {
        // The linear bar may be absent from the layout, so it is null-checked. 0 is View.VISIBLE.
        if (this.views.progressBar != null) {
            this.views.progressBar.setVisibility(0);
        }
    }

    public final void hideProgressBar() {
        if (this.views.progressBar != null) {
            // 8 is View.GONE, which frees the bar's layout space.
            this.views.progressBar.setVisibility(8);
        }
    }

    public final void showCircleProgress() {
        // The circle bar is not null-checked, matching the Views constructor, which already
        // dereferences it.
        this.views.circleProgressBar.setVisibility(0);
    }

    public final void hideCircleProgress() {
        this.views.circleProgressBar.setVisibility(8);
    }
}
