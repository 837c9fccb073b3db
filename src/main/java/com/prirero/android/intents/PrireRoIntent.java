/*
 * Base for the deep-link wrappers: it parses the incoming intent's data URI, accepts the link only
 * for the configured scheme or prirero, and maps the authority to a link type. Subclasses call
 * this constructor first and then read query parameters from the protected uri. A null intent or
 * missing data leaves every field at its default, and a failure during parsing is logged and
 * leaves the rest unset.
 */
package com.prirero.android.intents;

import android.content.Intent;
import android.net.Uri;

import shared.AppConfig;
import o.VitalLogger;

public class PrireRoIntent extends Intent {

    private static final String TAG = "PrireRoIntent";

    public enum PrireRoIntentType {
        ACTIVATION,
        INVITATION,
        RESET_APP_LOCK,
        RESET_EVENT_LOCK,
        PASSWORD_RECOVERY,
        UNKNOW
    }

    /**
     * Stays false when there is no data, when the scheme differs from both accepted ones, or when
     * parsing fails before the check.
     */
    public boolean validScheme;

    public PrireRoIntentType type;

    /**
     * Assigned before the scheme check, so subclasses can read parameters even when validScheme is
     * false.
     */
    protected Uri uri;

    public PrireRoIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            try {
                uri = Uri.parse(intent.getData().toString());
                if (AppConfig.INSTANCE.getDeepLinkScheme().equals(uri.getScheme())
                        || "prirero".equals(uri.getScheme())) {
                    validScheme = true;

                    // The link's authority selects the intent type
                    switch (uri.getAuthority()) {
                        case "act":
                            type = PrireRoIntentType.ACTIVATION;
                            break;
                        case "invite":
                            type = PrireRoIntentType.INVITATION;
                            break;
                        case "resetAppLock":
                            type = PrireRoIntentType.RESET_APP_LOCK;
                            break;
                        case "resetLock":
                            type = PrireRoIntentType.RESET_EVENT_LOCK;
                            break;
                        case "password-reset":
                            type = PrireRoIntentType.PASSWORD_RECOVERY;
                            break;
                        default:
                            type = PrireRoIntentType.UNKNOW;
                            break;
                    }
                }
            } catch (Exception exception) {
                // Reached e.g. for a URI without an authority, because switching on a null string
                // throws NullPointerException; validScheme is already true then while type stays
                // null.
                VitalLogger.warn(TAG, "Unable to parse activation code from intent data", exception);
            }
        }
    }
}
