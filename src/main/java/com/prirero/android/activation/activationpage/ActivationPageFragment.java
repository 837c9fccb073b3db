package com.prirero.android.activation.activationpage;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.reraa17.R;

/**
 * The base of the activation screens: the title, description, main button and progress bar that
 * each screen looks up in its layout, the button's colour and enabled state that the presenters
 * set, and navigation to the next screen.
 */
public abstract class ActivationPageFragment extends Fragment {

    private TextView titleTextView;
    private TextView descriptionTextView;
    private MaterialButton button;
    private ProgressBar progressBar;
    private boolean buttonEnabled = true;
    private int buttonBackgroundColor = Color.DKGRAY;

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

    public void setButtonColor(int buttonColor) {
        buttonBackgroundColor = buttonColor;
        if (button != null) button.setBackgroundTintList(getTintColorStateList());
    }

    public void setButtonFontColor(int buttonFontColor) { button.setTextColor(buttonFontColor); }

    public void showProgressBar() { progressBar.setVisibility(View.VISIBLE); }
    public void hideProgressBar() { progressBar.setVisibility(View.GONE); }
    public void showButton() { button.setVisibility(View.VISIBLE); }
    public void hideButton() { button.setVisibility(View.GONE); }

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

    public void navigate(int id, Bundle bundle) {
        NavHostFragment.findNavController(this).navigate(id, bundle);
    }

    /** Navigates by the action id; clearBackStack empties the back stack, else addToBackStack keeps this screen on it. */
    public void showFragment(int id, Bundle bundle, boolean addToBackStack, boolean clearBackStack) {
        NavOptions.Builder options = new NavOptions.Builder();
        if (clearBackStack) {
            options.setPopUpTo(R.id.nav_graph, true);
        } else if (!addToBackStack) {
            options.setPopUpTo(NavHostFragment.findNavController(this).getCurrentDestination().getId(), true);
        }
        NavHostFragment.findNavController(this).navigate(id, bundle, options.build());
    }
}
