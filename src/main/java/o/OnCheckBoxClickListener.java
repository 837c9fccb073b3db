/*
 * Single-method callback that receives a CheckBoxPreference, so it can be written as a lambda.
 */
package o;

import androidx.preference.CheckBoxPreference;

public interface OnCheckBoxClickListener {
    void onCheckBoxClicked(CheckBoxPreference checkBoxPreference);
}
