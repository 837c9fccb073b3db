/*
 * Shows the legal requirements passed in the fragment arguments as a list of checkbox policies,
 * built by PrireRoPolicyCreator. A bottom bar with Cancel and OK is appended at the end of that
 * list. Each checkbox click calls back into onPolicyCheckBoxClicked, which enables OK only while
 * every requirement's isAccepted flag is true; this class reads those flags but never sets them.
 * On OK with all flags set, the accepted ids are stored, the listener from newInstance is told,
 * and the dialog closes. The listener is cleared in onDestroyView.
 */
package com.prirero.android.legalrequirements.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.prirero.android.R;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.legalrequirements.PrireRoPolicyCreator;
import com.prirero.android.legalrequirements.data.LegalRequirement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import o.DatadogUserInfoProvider;
import o.TrHelper;
import o.ViewNameProvider;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;

/**
 * Dialog to show event legal requirements policies to user. User must accept
 * all polices before the dialog can be confirmed.
 */
public class EventPolicyDialog extends DialogFragment implements PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener, ViewNameProvider {

    /**
     * Bundle key for the requirements list; onCreate casts its value to
     * ArrayList<LegalRequirement> unchecked.
     */
    public static final String LEGAL_REQUIREMENTS_ARG = "legal_requirements";

    /**
     * Replaced in onCreate by the argument's list, which is null if the bundle lacks the key;
     * hasPrireRoPolicies guards against that null.
     */
    private ArrayList<LegalRequirement> legalRequirements = new ArrayList<>();

    private Button cancelButton;
    private Button okButton;
    private LinearLayout prireRoPolicyLayout;

    /**
     * Only newInstance sets this, and onDestroyView clears it; it is not saved in the arguments
     * bundle.
     */
    private PolicyDialogListener policyDialogListener;

    public static EventPolicyDialog newInstance(PolicyDialogListener policyDialogListener) {
        EventPolicyDialog eventPolicyDialog = new EventPolicyDialog();

        eventPolicyDialog.setPolicyDialogListener(policyDialogListener);

        return eventPolicyDialog;
    }

    private final TrHelper trHelper = TrHelper.getInstance();

    private void setPolicyDialogListener(PolicyDialogListener policyDialogListener) {
        this.policyDialogListener = policyDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with the Material light dialog theme; onCreateDialog hands the same theme
        // to the Dialog through getTheme().
        final int style = DialogFragment.STYLE_NO_TITLE;
        final int theme = android.R.style.Theme_Material_Light_Dialog;
        setStyle(style, theme);

        // Without arguments the list stays empty, and an empty list counts as all accepted in
        // areAllPrireRoPolicesAccepted.
        if (getArguments() != null) {
            this.legalRequirements = (ArrayList<LegalRequirement>) getArguments().getSerializable(LEGAL_REQUIREMENTS_ARG);
        }
        // Blocks taps outside the dialog and the platform's cancel path; back presses are handled
        // by the Dialog subclass in onCreateDialog.
        setCancelable(false);
        // The listener is not kept, so a dialog that the system recreates closes; the step that
        // asked for the policies opens it again.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back dismisses just like Cancel: nothing is stored and the listener is not called.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                EventPolicyDialog.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_policy_dialog, container, false);

        // This must run before the bottom bar is added to prireRoPolicyLayout. initListeners must
        // follow initBottomBar, which assigns both buttons.
        createPrireRoPolicyViewIfNecessary();
        ScrollView policyContainer = view.findViewById(R.id.policy_container);
        prireRoPolicyLayout.addView(initBottomBar());
        policyContainer.addView(prireRoPolicyLayout);
        initListeners();

        return view;
    }

    private void initListeners() {
        // Cancel closes without storing ids or notifying the listener.
        cancelButton.setOnClickListener(v -> dismiss());

        okButton.setOnClickListener(v -> {
            // Checked again on click because setEnabled is only called after a checkbox click, so
            // OK keeps its layout state until the first click.
            if (areAllPrireRoPolicesAccepted()) {
                // The ids are stored before the listener runs, so the listener can rely on them
                // being saved.
                storeEventLegalRequirementsAcceptedIds();
                policyDialogListener.onAllPoliciesAccepted();
                dismiss();
            } else {
                Toast.makeText(
                        getActivity(),
                        trHelper.translate("login.legal_requirements.error"),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    private void storeEventLegalRequirementsAcceptedIds() {
        // Keep only the accepted requirements and collect their ids
        Stream<LegalRequirement> legalRequirementsStream = Stream.of(this.legalRequirements);
        Predicate<LegalRequirement> isAccepted =
                legalRequirement -> legalRequirement.isAccepted;
        Stream<LegalRequirement> acceptedStream = legalRequirementsStream.filter(isAccepted);
        Function<LegalRequirement, String> toId = legalRequirement -> legalRequirement.id;
        List<String> eventLegalRequirementsAcceptedIds =
                acceptedStream.map(toId)
                        .toList();

        // The HashSet drops duplicate ids; for example ids "a", "b", "a" are stored as a set of
        // two.
        DatadogUserInfoProvider.INSTANCE.legalRequirements().storeEventLegalRequirementsAcceptedIds(new HashSet<>(eventLegalRequirementsAcceptedIds));
    }

    private void createPrireRoPolicyViewIfNecessary() {
        // The creator receives this fragment as its checkbox listener. The activity must be a
        // PrireRoActivity, or the cast throws ClassCastException.
        if (hasPrireRoPolicies()) {
            prireRoPolicyLayout = (LinearLayout) new PrireRoPolicyCreator((PrireRoActivity) getActivity(), this).createPrireRoPolicyView(legalRequirements);
        } else {
            // An empty vertical layout still gives the bottom bar a parent when there are no
            // policies.
            prireRoPolicyLayout = new LinearLayout(getActivity());
            prireRoPolicyLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private View initBottomBar() {
        // With a null root, the bar's own layout_ attributes are not applied when it is inflated.
        View view = getLayoutInflater().inflate(R.layout.event_policy_dialog_bottom_bar, null);
        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setText(trHelper.translate("general.cancel"));
        okButton = view.findViewById(R.id.ok_button);
        return view;
    }

    private boolean hasPrireRoPolicies() {
        return legalRequirements != null && legalRequirements.size() > 0;
    }

    /**
     * PrireRoPolicyCreator calls this on every checkbox click. The whole list is checked again each
     * time, not just the clicked item.
     */
    @Override
    public void onPolicyCheckBoxClicked() {
        enableOkButtonWhenAllRequirementsAreChecked();
    }

    private void enableOkButtonWhenAllRequirementsAreChecked() {
        if (areAllPrireRoPolicesAccepted()) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    private boolean areAllPrireRoPolicesAccepted() {
        // An empty list falls through the loop and counts as all accepted.
        for (LegalRequirement legalRequirement : legalRequirements) {
            if (!legalRequirement.isAccepted) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Drops the listener reference once the view is gone, so the fragment no longer holds the
        // caller.
        setPolicyDialogListener(null);
        super.onDestroyView();
    }

    @Override
    public String getViewName() {
        // A fixed name returned through ViewNameProvider.
        return "policy-dialog";
    }

    /**
     * Called only from the OK button, after the accepted ids have been stored.
     */
    public interface PolicyDialogListener {
        void onAllPoliciesAccepted();
    }


}
