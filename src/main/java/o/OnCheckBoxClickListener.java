package o;

/**
 * Receives the check box preference that was clicked.
 */
public interface OnCheckBoxClickListener {
    void onCheckBoxClicked(CheckBoxPreference checkBoxPreference);
}
