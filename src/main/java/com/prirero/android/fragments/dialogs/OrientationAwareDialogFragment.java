/*
 * A base dialog that reports physical device rotation to subclasses through onRotation. The
 * default display is captured in onCreate. onResume creates the orientation listener once and
 * enables it, and onPause disables it, so callbacks arrive only while the dialog is resumed. Each
 * sensor angle is shifted by the current screen rotation and turned into a compensation angle
 * before delivery.
 */
package com.prirero.android.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public abstract class OrientationAwareDialogFragment extends DialogFragment {
    public OrientationEventListener orientationListener;
    public Display display;

    public abstract void onRotation(int rotation);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (orientationListener == null) {
            this.orientationListener = new OrientationEventListener(getActivity()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Unknown readings, such as when the device lies flat, are dropped rather than
                    // forwarded.
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // Adds the screen's own rotation to the sensor angle; ROTATION_0 has no case
                    // and adds nothing.
                    switch (display.getRotation()) {
                        case Surface.ROTATION_90:
                            orientation += 90;
                            break;
                        case Surface.ROTATION_180:
                            orientation += 180;
                            break;
                        case Surface.ROTATION_270:
                            orientation += 270;
                            break;
                    }
                    orientation = getRotationCompensation(orientation);
                    onRotation(orientation);
                }
            };
        }

        orientationListener.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Returns the opposite turn: 90 gives (360-90)%360 = 270, which is mapped to -90; 180 stays
     * 180, 270 gives 90 and 0 gives 0.
     */
    protected int getRotationCompensation(int diff) {
        diff = (360 - diff) % 360;
        return diff == 270 ? -90 : diff;
    }
}
