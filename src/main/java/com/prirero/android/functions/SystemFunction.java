/*
 * Opens a non-prirero URI in whichever external app handles ACTION_VIEW for it, starting it from
 * the fragment's activity with request code 27083.
 */
package com.prirero.android.functions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import o.EventRegistry;
import o.VitalLogger;

public class SystemFunction extends PrireRoFunction {
    @Override
    public void execute(Fragment frg) {
        EventRegistry mUri = getUri();
        Intent externalIntent = new Intent(Intent.ACTION_VIEW, mUri.uri);
        // Checking resolveActivity first means a URI with no handler is only logged instead of
        // making startActivity throw.
        if (externalIntent.resolveActivity(frg.getActivity().getPackageManager()) != null) {
            frg.getActivity().startActivityForResult(externalIntent, 27083);
        } else {
            VitalLogger.debug(TAG, "No external system app registered for URL: " + mUri.uri);
        }
    }
}
