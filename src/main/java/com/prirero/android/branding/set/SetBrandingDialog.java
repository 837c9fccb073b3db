/*
 * A non-cancelable dialog that collects a branding text entry, hands user actions to a presenter
 * and lets that presenter drive the dialog back through the BrandingView callbacks. The presenter
 * is created in the constructor or injected for tests, and it is started only once the views are
 * bound in onCreateView. OK and Cancel clicks route to submit and cancel. Most visibility and
 * enable changes are posted to the UI thread, so the presenter may call them from other threads.
 */
package com.prirero.android.branding.set;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;

import com.prirero.android.R;

import o.BrandingContract;
import o.BrandingPresenter;
import o.BrandingTextInputEditText;

public class SetBrandingDialog extends DialogFragment implements BrandingContract.BrandingView {

    /**
     * Set in every constructor, so it is never null once the dialog exists.
     */
    private BrandingContract.Presenter userActionListener;
    /**
     * Passed to the presenter with each submit; it stays null unless registerBrandingViewListener
     * ran first.
     */
    private BrandingContract.BrandingView.BrandingViewListener brandingViewListener;

    private TextView subtitleTextView;
    private BrandingTextInputEditText brandingTextInputEditText;
    private ProgressBar progressBar;
    private Button okButton;
    private Button cancelButton;

    public static SetBrandingDialog newInstance() {
        return new SetBrandingDialog();
    }

    /**
     * The framework recreates fragments through this no-argument constructor; the default
     * presenter receives this dialog as its view.
     */
    public SetBrandingDialog() {
        userActionListener = new BrandingPresenter(this);
    }

    @VisibleForTesting
    public static SetBrandingDialog newInstanceForTesting(BrandingContract.Presenter userActionListener) {
        return new SetBrandingDialog(userActionListener);
    }

    /**
     * Lets tests supply their own presenter in place of the default one.
     */
    @VisibleForTesting
    public SetBrandingDialog(BrandingContract.Presenter userActionListener) {
        this.userActionListener = userActionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view =
            inflater.inflate(R.layout.set_branding_dialog, container, false);
        subtitleTextView = view.findViewById(R.id.subtitleTextView);
        brandingTextInputEditText = view.findViewById(R.id.brandingTextInputEditText);
        progressBar = view.findViewById(R.id.progressBar);
        okButton = view.findViewById(R.id.ok);
        cancelButton = view.findViewById(R.id.cancel);
        initListeners();
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through
        // closeView.
        setCancelable(false);
        // Started last so that callbacks into setSubtitle or the visibility methods find the view
        // fields already assigned.
        userActionListener.start();
        return view;
    }


    private void initListeners() {
        okButton.setOnClickListener(v -> confirm());
        cancelButton.setOnClickListener(v -> cancel());
    }

    public void confirm() {
        // The text is read at click time and sent unchanged; empty input is passed on for the
        // presenter to handle.
        String eventState = brandingTextInputEditText.getText().toString();
        userActionListener.submit(eventState, brandingViewListener);
    }

    public void cancel() {
        userActionListener.cancel();
    }


    /**
     * setTitle, setSubtitle and closeView touch views without posting to the UI thread, so callers
     * must already be on it.
     */
    @Override
    public void setTitle(String title) {
        getDialog().setTitle(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        subtitleTextView.setText(subtitle);
    }

    public void registerBrandingViewListener(BrandingContract.BrandingView.BrandingViewListener brandingViewListener) {
        this.brandingViewListener = brandingViewListener;
    }

    @Override
    public void showToastMessage(String message) {
        // Posted to the UI thread so presenter work running on a background thread can still
        // report results.
        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void closeView() {
        dismiss();
    }

    @Override
    public void showInputText() {
        getActivity().runOnUiThread(() -> brandingTextInputEditText.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideInputText() {
        getActivity().runOnUiThread(() -> brandingTextInputEditText.setVisibility(View.GONE));
    }

    @Override
    public void showProgressBar() {
        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideProgressBar() {
        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.GONE));
    }

    @Override
    public void disableButtons() {
        // Both buttons change inside one posted task, so the pair switches state in a single step.
        getActivity().runOnUiThread(() -> {
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
        });
    }

    @Override
    public void enableButtons() {
        getActivity().runOnUiThread(() -> {
            okButton.setEnabled(true);
            cancelButton.setEnabled(true);
        });

    }
}
