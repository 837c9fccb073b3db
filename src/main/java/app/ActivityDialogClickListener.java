/*
 * Forwards any click on a dialog button to ActivityDialogActions.onDialogClick with the activity
 * captured at construction, whichever button was pressed.
 */
package app;

import android.content.DialogInterface;

import com.prirero.android.PrireRoActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    private PrireRoActivity activity;

    public ActivityDialogClickListener(PrireRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityDialogActions.onDialogClick(this.activity);
    }
}
