/*
 * Base fragment for the activation screens, holding the title, description, main button and
 * progress bar that each screen hands in through the setters, plus the button's colours and
 * enabled flag that presenters drive through PageProvider.ActivationView. The display, show, hide,
 * enable and disable methods use those views directly, so a screen must set them before any
 * presenter calls those methods. Navigation all goes through the fragment's NavController, either
 * by plain action id or through NavOptions that trim the back stack. Dialogs are shown on the
 * child fragment manager or as AlertDialogs built on the fragment's context.
 */
package com.prirero.android.activation.activationpage;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;
import com.prirero.android.dialogs.NoInternetDialog;
import com.prirero.android.eventlist.EventListFragment;
import com.prirero.android.fragments.sync.SyncFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.legalrequirements.PrireRoPolicyCreator;
import com.prirero.android.legalrequirements.data.LegalRequirement;
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import o.BaseActivationPresenter;
import o.PageProvider;

/**
 * The base of the activation screens: the title, description, main button and progress bar that
 * each screen looks up in its layout, the button's colour and enabled state that the presenters
 * set, and navigation to the next screen.
 */
public abstract class ActivationPageFragment extends Fragment implements PageProvider.ActivationView, PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {

    /**
     * These four views are null until a subclass calls the matching setter, and every display,
     * show, hide, enable and disable method below dereferences them without a check.
     */
    private TextView titleTextView;
    private TextView descriptionTextView;
    private MaterialButton button;
    private ProgressBar progressBar;
    /**
     * Only a flag plus the alpha set in enableButton and disableButton; the button's own enabled
     * state is left untouched, so it still gets taps.
     */
    private boolean buttonEnabled = true;
    /**
     * Colour defaults used until a presenter calls setButtonColor or setButtonFontColor; they are
     * kept even with no button yet, so a screen can read them back through the getters and apply
     * them later.
     */
    private int buttonBackgroundColor = Color.DKGRAY;
    private int buttonFontTextColor = Color.WHITE;
    /** A form's select fields' adapters by field id. */
    private final Map<String, Object> activationSpinnerDataAdapters = new HashMap<>();

    public TextView getTitleTextView() { return titleTextView; }
    public void setTitleTextView(TextView view) { titleTextView = view; }
    public TextView getDescriptionTextView() { return descriptionTextView; }
    public void setDescriptionTextView(TextView view) { descriptionTextView = view; }
    public MaterialButton getButton() { return button; }
    public void setButton(MaterialButton view) { button = view; }
    public ProgressBar getProgressBar() { return progressBar; }
    public void setProgressBar(ProgressBar view) { progressBar = view; }

    /** Screens act on a tap of the button only while it is enabled. */
    public boolean isButtonEnabled() { return buttonEnabled; }

    public int getButtonBackgroundColor() { return buttonBackgroundColor; }

    public ThemeHelper getThemeHelper() { return ThemeHelper.getInstance(); }

    public ColorStateList getTintColorStateList() {
        return ColorStateList.valueOf(buttonBackgroundColor);
    }

    public void displayTitleText(String title) { titleTextView.setText(title); }
    public void displayDescriptionText(String description) { descriptionTextView.setText(description); }
    public void displayButtonText(String text) { button.setText(text); }

    /**
     * The colour is stored before the null check, so a colour set before setButton is not lost;
     * getTintColorStateList wraps it as a single-colour tint.
     */
    public void setButtonColor(int buttonColor) {
        buttonBackgroundColor = buttonColor;
        if (button != null) button.setBackgroundTintList(getTintColorStateList());
    }

    public void setButtonFontColor(int buttonFontColor) {
        buttonFontTextColor = buttonFontColor;
        if (button != null) button.setTextColor(buttonFontColor);
    }

    public int getButtonFontTextColor() { return buttonFontTextColor; }

    public void showProgressBar() { progressBar.setVisibility(View.VISIBLE); }
    public void hideProgressBar() { progressBar.setVisibility(View.GONE); }
    public void showButton() { button.setVisibility(View.VISIBLE); }
    public void hideButton() { button.setVisibility(View.GONE); }

    /**
     * Full opacity against disableButton's 0.5 is the only visual sign of the state.
     */
    public void enableButton() {
        buttonEnabled = true;
        button.setAlpha(1f);
    }

    public void disableButton() {
        buttonEnabled = false;
        button.setAlpha(0.5f);
    }

    public void showToastMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * No NavOptions here, so the current screen stays on the back stack beneath the next one.
     */
    public void navigate(int id, Bundle bundle) {
        NavHostFragment.findNavController(this).navigate(id, bundle);
    }

    /** Navigates by the action id; clearBackStack empties the back stack, else addToBackStack keeps this screen on it. */
    public void showFragment(int id, Bundle bundle, boolean addToBackStack, boolean clearBackStack) {
        // When both flags are true, clearBackStack wins; when both are false, the current
        // destination is popped (inclusive), so Back skips this screen.
        NavOptions.Builder options = new NavOptions.Builder();
        if (clearBackStack) {
            // Popping up to the graph's own id inclusively removes every entry, leaving the next
            // screen as the only one on the back stack.
            options.setPopUpTo(R.id.nav_graph, true);
        } else if (!addToBackStack) {
            options.setPopUpTo(NavHostFragment.findNavController(this).getCurrentDestination().getId(), true);
        }
        NavHostFragment.findNavController(this).navigate(id, bundle, options.build());
    }

    public void showActivationAccountLoginLandingFragment() { navigate(R.id.to_fragment_account_login_landing, null); }
    public void showActivationListPageFragment() { navigate(R.id.to_fragment_activation_list, null); }
    public void showActivationPublicLoginFragment() { navigate(R.id.to_fragment_public_login, null); }
    public void showActivationEmailLoginFragment() { navigate(R.id.to_fragment_email_login, null); }
    public void showActivationThirdPartyLoginFragment() { navigate(R.id.to_fragment_third_party_login, null); }
    public void showActivationUniversalLoginFragment() { navigate(R.id.to_fragment_universal_login, null); }
    public void showActivationSsoFragment() { navigate(R.id.to_fragment_sso, null); }
    public void showActivationEventLoginFragment() { navigate(R.id.to_fragment_event_login, null); }
    public void showActivationWithScanFragment() { navigate(R.id.to_fragment_activation_with_scan, null); }

    /** The event list shows the events of the accounts stored on this device, the new one among them. */
    public void showEventListFragment(String email) {
        NavHostFragment.findNavController(this).navigate(EventListFragment.navDirection(false, true));
    }

    public void showDialog(String title, String message, String positiveButtonLabel, String negativeButtonLabel, Object additionalArg) {
        // Both buttons get a null listener, so either one only dismisses the dialog.
        new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setPositiveButton(positiveButtonLabel, null).setNegativeButton(negativeButtonLabel, null).show();
    }

    public void showNoInternetDialog() {
        new NoInternetDialog().show(getChildFragmentManager(), "NoInternetDialog");
    }

    public void showBackEndErrorDialog(int errorCode, String i18nKey) {
        // The message is the text returned by BaseActivationPresenter.translate for i18nKey,
        // followed by the code in brackets; for example, code 42 gives that text plus " [42]".
        new AlertDialog.Builder(requireContext()).setMessage(BaseActivationPresenter.translate(i18nKey) + " [" + errorCode + "]")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public LifecycleOwner getLifecycleOwner() {
        // getViewLifecycleOwner throws when the fragment has no view, so callers get null instead
        // and must handle it.
        return getView() == null ? null : getViewLifecycleOwner();
    }

    /** Once the event's policies are all accepted, the event with this activation code is installed. */
    public void showEventPolicyDialog(String activationCode, ArrayList<LegalRequirement> legalRequirements) {
        // The dialog calls this lambda once the policies are accepted; it opens the sync screen
        // with only the activation code set.
        EventPolicyDialog dialog = EventPolicyDialog.newInstance(() ->
                NavHostFragment.findNavController(this).navigate(SyncFragment.syncFragmentDirections(activationCode, null, null, null, null)));
        Bundle args = new Bundle();
        // The requirements travel in the dialog's arguments rather than its constructor, so they
        // survive the dialog being recreated.
        args.putSerializable(EventPolicyDialog.LEGAL_REQUIREMENTS_ARG, legalRequirements);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "EventPolicyDialog");
    }

    /**
     * Returns the live map itself; createSpinnerInputField writes into it, and a second select
     * field with the same id replaces the first one's adapter.
     */
    public Map<String, Object> getActivationSpinnerDataAdapters() { return activationSpinnerDataAdapters; }

    /** The policies to accept, one check box a policy; each tap reaches onPolicyCheckBoxClicked. */
    public View createPrireRoPolicyView(ArrayList<LegalRequirement> legalRequirements) {
        // This fragment is passed as the check-box listener, so each tap reaches
        // onPolicyCheckBoxClicked.
        return new PrireRoPolicyCreator(requireActivity(), this).createPrireRoPolicyView(legalRequirements);
    }

    /**
     * Does nothing by default; screens that react to a tap override it.
     */
    public void onPolicyCheckBoxClicked() { }
}
