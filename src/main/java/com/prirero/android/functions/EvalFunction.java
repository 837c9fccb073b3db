/*
 * Runs the JavaScript in the "js" parameter in the WebView hosted in the activity. It prefers the
 * scan web view container and falls back to the general one. Any failure, such as a missing
 * activity or a first child that is not a WebView, is reported rather than thrown.
 */
package com.prirero.android.functions;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.prirero.reraa17.R;

import java.util.Map;

import o.ErrorReporter;

/**
 * Eval function implementation
 */
class EvalFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
        Map<String, Object> params = getParameters();
        String jsCode = (String) params.get("js");

        try {
            ViewGroup container = fragment.getActivity().findViewById(R.id.scan_webview_container);

            if (container == null) {
                container = fragment.getActivity().findViewById(R.id.web_view_container);
            }

            if (container != null) {
                // get web view
                WebView view = (WebView) container.getChildAt(0);

                // eval JavaScript code
                view.loadUrl("javascript:" + jsCode);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, "Impossible to execute eval function: ");
        }
    }
}
