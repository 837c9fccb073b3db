/*
 * A full-screen, untitled loading dialog whose progress mode and title come from the arguments
 * built by loadingArgs. onCreateView inflates the layout and hands it, with this fragment and a
 * loading nav document, to a presenter. It then starts either indeterminate or determinate
 * progress and wires the translated cancel button to that presenter. A cancellation flag is saved
 * with instance state, so a request survives recreation.
 */
package com.prirero.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.prirero.android.NavDirectionsType;
import com.prirero.android.R;
import com.prirero.android.models.navdoc.NavDoc;

import java.util.concurrent.atomic.AtomicBoolean;

import o.CancelClickListener;
import o.ErrorReporter;
import o.LoadingPresenter;
import o.TrHelper;

public class LoadingFragment extends DialogFragment {

    static final String LOADING_TITLE = "loading_title";
    static final String INDETERMINATE = "indeterminate";
    private static final String CANCELLATION_TRACKER = "cancellation_tracker";
    private LoadingPresenter presenter;
    /**
     * Starts false; it is replaced by the saved object on recreation and set to true by
     * requestDownloadingCancellation.
     */
    private AtomicBoolean cancellationTracker = new AtomicBoolean();

    public static Bundle loadingArgs(boolean indeterminate) {
        return loadingArgs(indeterminate, null);
    }

    /**
     * The Bundle must be set as the fragment's arguments, because isIndeterminate and
     * getLoadingTitle read it back through getArguments; a null title is stored as given.
     */
    public static Bundle loadingArgs(boolean indeterminate, String loadingTitle) {
        Bundle args = new Bundle();
        args.putBoolean(INDETERMINATE, indeterminate);
        args.putString(LOADING_TITLE, loadingTitle);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus the fullscreen theme lets the layout cover the whole window.
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen);
        if (savedInstanceState != null) {
            // Restores the flag object written in onSaveInstanceState, so a cancellation requested
            // before recreation stays set.
            cancellationTracker = (AtomicBoolean) savedInstanceState.getSerializable(CANCELLATION_TRACKER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features have to be requested before the dialog's content is set, which happens
        // later in the lifecycle.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // MATCH_PARENT in both directions stretches the dialog over the screen instead of wrapping
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup views = (ViewGroup) inflater.inflate(R.layout.fragment_loading, container, false);
        presenter = new LoadingPresenter(this, getNavDoc(), views);

        // The mode is read through the presenter's fragment reference; arguments from
        // loadingArgs(false) select the determinate branch.
        if (presenter.fragment.isIndeterminate()) {
            presenter.showIndeterminateProgress();
            presenter.startIndeterminateProgress();
        } else {
            presenter.showDeterminateProgress();
            presenter.startDeterminateProgress();
        }

        presenter.views.title.setText(presenter.fragment.getLoadingTitle());
        // The label is translated from the general.cancel key each time the view is built.
        presenter.views.cancelButton.setText(TrHelper.getInstance().translate("general.cancel"));
        presenter.views.cancelButton.setOnClickListener(new CancelClickListener(presenter));
        return views;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CANCELLATION_TRACKER, cancellationTracker);
    }

    public NavDoc getNavDoc() {
        return new LoadingNavDoc();
    }

    public boolean isIndeterminate() {
        return getArguments().getBoolean(INDETERMINATE);
    }

    public String getLoadingTitle() {
        return getArguments().getString(LOADING_TITLE);
    }

    /**
     * Any exception from dismiss, for example after state has been saved, is reported instead of
     * reaching the caller.
     */
    public void removeSelf() {
        try {
            dismiss();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    static class LoadingNavDoc extends NavDoc {
        /**
         * Fixed so that serialized instances of this document stay compatible when the class is
         * recompiled.
         */
        private static final long serialVersionUID = 2639269733428217284L;

        @Override
        public NavDirectionsType getNavDirectionsType() {
            return NavDirectionsType.LoadingNav;
        }
    }

    public void requestDownloadingCancellation() {
        cancellationTracker.set(true);
    }
}
