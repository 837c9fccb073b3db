/*
 * Stand-in for the PDF SDK's PSPDFKitPreferences (the SDK is not served by any registry here); only the members the
 * app calls. The SDK's preferences, among them the creator name new annotations get (pref_annotation_creator_name).
 */
package com.pspdfkit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PSPDFKitPreferences {
    public final SharedPreferences preferences;

    private PSPDFKitPreferences(Context context) {
        preferences = context.getSharedPreferences("PSPDFKit", Context.MODE_PRIVATE);
    }

    public static PSPDFKitPreferences get(Context context) {
        return new PSPDFKitPreferences(context.getApplicationContext());
    }

    public String getAnnotationCreator(String defaultName) {
        return preferences.getString("pref_annotation_creator_name", defaultName);
    }
}
