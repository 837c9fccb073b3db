/*
 * Takes the whole query string of an activation deep link, upper-cased, as its code.
 */
package com.prirero.android.intents;

import android.content.Intent;

import java.util.Locale;

/**
 * Extracts the activation code from an activation link
 */
public class ActivationIntent extends PrireRoIntent {

    public String code = "";

    public ActivationIntent(Intent intent) {
        super(intent);

        if (uri != null && uri.getQuery() != null) {
            // Locale.ROOT keeps the upper-casing the same whatever the device language is; e.g.
            // query abc12 gives code ABC12.
            code = uri.getQuery().toUpperCase(Locale.ROOT);
        }
    }
}
