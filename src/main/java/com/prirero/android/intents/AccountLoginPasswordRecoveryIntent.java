/*
 * Reads the resetPasswordToken query parameter from a deep link once the base constructor has
 * parsed its URI.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class AccountLoginPasswordRecoveryIntent extends PrireRoIntent {

    public String resetPasswordToken = "";

    public AccountLoginPasswordRecoveryIntent(Intent intent) {
        super(intent);

        if (uri != null) {
            // A link without this parameter replaces the empty default with null, since
            // getQueryParameter returns null then.
            resetPasswordToken = uri.getQueryParameter("resetPasswordToken");
        }
    }
}
