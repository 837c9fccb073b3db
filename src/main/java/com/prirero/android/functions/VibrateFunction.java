/*
 * Vibrates the device for one second using the vibrator service from the shared app context,
 * logging any exception instead of passing it on.
 */
package com.prirero.android.functions;

import android.os.Vibrator;

import androidx.fragment.app.Fragment;

import o.AppContextHolder;
import o.VitalLogger;

class VibrateFunction extends PrireRoFunction {

    protected static final String TAG = VibrateFunction.class.getSimpleName();

    @Override
    public void execute(Fragment frg) {
        try {
            Vibrator v = (Vibrator) AppContextHolder.context.getSystemService("vibrator");

            v.vibrate(1000);
        } catch (Exception ex) {
            VitalLogger.error(TAG, "Unable to perform action!", ex);
        }
    }
}
