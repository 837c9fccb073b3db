/*
 * Reads the token query parameter of an app-lock reset deep link; a missing parameter yields null,
 * not the empty default.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class ResetAppLockIntent extends PrireRoIntent {

    public String token = "";

    public ResetAppLockIntent(Intent intent) {
        super(intent);

        if (uri != null) {
            token = uri.getQueryParameter("token");
        }
    }
}
