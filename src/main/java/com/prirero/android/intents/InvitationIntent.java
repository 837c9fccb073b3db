/*
 * Pulls the invitation token and the email from a deep link's query string, keeping each one empty
 * when it is absent.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class InvitationIntent extends PrireRoIntent {

    public String invitationToken = "";

    public String email = "";

    public InvitationIntent(Intent intent) {
        super(intent);

        // The null checks keep the empty defaults when a parameter is missing, because
        // getQueryParameter returns null in that case.
        if (uri != null && uri.getQueryParameter("invitationToken") != null) {
            invitationToken = uri.getQueryParameter("invitationToken");
        }

        if (uri != null && uri.getQueryParameter("email") != null) {
            email = uri.getQueryParameter("email");
        }
    }
}
