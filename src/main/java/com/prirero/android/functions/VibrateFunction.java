package com.prirero.android.functions;

import android.os.Vibrator;

import androidx.fragment.app.Fragment;

import common.AppContextHolder;
import o.VitalLogger;

class VibrateFunction extends PrireRoFunction {

    protected static final String TAG = VibrateFunction.class.getSimpleName();

    @Override
    public void execute(Fragment frg) {
        try {
            Vibrator v = (Vibrator) AppContextHolder.instance.getSystemService("vibrator");

            v.vibrate(1000);
        } catch (Exception ex) {
            VitalLogger.exception(TAG, "Unable to perform action!", ex);
        }
    }
}
