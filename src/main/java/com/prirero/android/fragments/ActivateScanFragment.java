/*
 * Abstract scan screen that turns a scanned string into either an invitation (token plus email) or
 * an activation code, then hands it to the subclass callbacks. onCreateView inflates the scan
 * layout without a toolbar and builds the NavView from navDoc. onResume marks the fragment as an
 * activation scanner and hides the action bar before the superclass resumes. runScanEvents picks
 * the case from the text: invite links go to onInvitationEmailScanned, app-scheme links lose their
 * "://act?" prefix, and other text is tried as a URL whose "code" parameter replaces it.
 */
package com.prirero.android.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.prirero.android.R;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import o.ActionBar;
import o.ActionBarProvider;
import o.NavView;
import o.StringResources;
import o.UriScheme;
import o.VitalLogger;

public abstract class ActivateScanFragment extends ScanNavFragment {

    abstract public void onActivationCodeScanned(final String code);

    public abstract void onInvitationEmailScanned(String invitationToken, final String email);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hasToolbar = false;
        View fragmentView = inflateFragmentView(inflater, container, R.layout.fragment_scan);
        navView = new NavView(this, navDoc, fragmentView);
        return fragmentView;
    }

    @Override
    public void onResume() {
        isActivationScanFragment = true;
        ActionBar actionBar = ((ActionBarProvider)requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        super.onResume();
    }

    @Override
    public void setNavMenu() {
        super.setNavMenu();
        ActionBar actionBar = ((ActionBarProvider)requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(StringResources.translate("instantiation.scan.title"));
        }
    }

    @Override
    public boolean providesOptionsMenu() {
        return true;
    }


    @Override
    protected void runScanEvents(String scoutCode) {
        UriScheme uriScheme = UriScheme.INSTANCE;
        // Matching is by substring, so any text containing "invite" takes this branch, even an
        // app-scheme link. When email or token is missing, control falls through to
        // onActivationCodeScanned with the text unchanged.
        if (scoutCode.contains("invite")) {
            String email = Uri.parse(scoutCode).getQueryParameter("email");
            String invitationToken = Uri.parse(scoutCode).getQueryParameter("invitationToken");
            if (email != null && invitationToken != null) {
                onInvitationEmailScanned(invitationToken, email);
                return;
            }
        } else if (scoutCode.startsWith(uriScheme.getScheme())) {
            scoutCode = scoutCode.replace(uriScheme.getScheme() + "://act?", "");
        }
        else {
            //Check if the scanned string is a URL and parse activation code from it
            String codeString = getCodeFromUrl(scoutCode);
            // When no code can be extracted, the raw scanned text is used as the activation code.
            if (codeString != null) {
                scoutCode = codeString;
            }
        }
        onActivationCodeScanned(scoutCode);
    }

    @Nullable
    protected String getCodeFromUrl(String scoutCode) {
        try {
            URL activationUrl = new URL(scoutCode);
            String query = activationUrl.getQuery();
            if(query == null) {
                return null;
            }
            String[] params = query.split("&");
            Map<String,String> queryPairs = new HashMap<String, String>();
            for(String pair : params) {
                queryPairs.put(pair.split("=")[0],pair.split("=")[1]);
            }
            scoutCode = queryPairs.get("code");
            return scoutCode;

        } catch (Exception e) {
            VitalLogger.error(TAG, "Impossible to parse url with activation code",e);
            return null;
        }
    }
}
