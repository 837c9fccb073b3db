/*
 * Finds the loading screen's views once and switches between two modes: an endless spinner, or a
 * percentage ring with its text. The show methods only swap visibility and the start methods only
 * set widget state, so a caller shows a mode and then starts it.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirero.android.fragments.LoadingFragment;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.reraa17.R;

/**
 * The loading screen's views: an endless spinner, or a ring that starts at 0% for a download
 * whose progress is known.
 */
public final class LoadingPresenter {
    public final LoadingFragment fragment;
    public final Views views;

    public LoadingPresenter(LoadingFragment fragment, NavDoc navDoc, View view) {
        this.fragment = fragment;

        this.views = new Views(view);
    }

    public void showIndeterminateProgress() {
        // Indeterminate mode hides the ring and its percentage text, so only the spinner is
        // visible.
        views.spinner.setVisibility(View.VISIBLE);
        views.ring.setVisibility(View.GONE);
        views.progressText.setVisibility(View.GONE);
    }

    public void startIndeterminateProgress() {
        views.spinner.setIndeterminate(true);
    }

    public void showDeterminateProgress() {
        views.spinner.setVisibility(View.GONE);
        views.ring.setVisibility(View.VISIBLE);
        views.progressText.setVisibility(View.VISIBLE);
    }

    public void startDeterminateProgress() {
        // Resets a ring left over from an earlier download to empty, with matching text.
        views.ring.setProgress(0);
        views.progressText.setText("0%");
    }

    public static final class Views {
        public final TextView title;
        public final Button cancelButton;
        final ProgressBar spinner;
        final ProgressBar ring;
        final TextView progressText;

        /**
         * A lookup yields null when the view has no child with that id, and a later call on that
         * field would then throw.
         */
        Views(View view) {
            title = view.findViewById(R.id.loading_title);
            cancelButton = view.findViewById(R.id.cancel_button);
            spinner = view.findViewById(R.id.loading_progressBar);
            ring = view.findViewById(R.id.definite_circle_bar);
            progressText = view.findViewById(R.id.progress_text);
        }
    }
}
