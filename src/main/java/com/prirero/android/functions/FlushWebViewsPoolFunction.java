/*
 * Empties the pool of cached WebViews held by the shared factory. It posts each one to the
 * factory's handler as message 0 and then clears the map.
 */
package com.prirero.android.functions;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.Set;

import o.WebViewFactory;

public class FlushWebViewsPoolFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
        WebViewFactory factory = WebViewFactory.getInstance();

        Set<Map.Entry<Integer, WebView>> set = factory.webViews.entrySet();

        for (Map.Entry<Integer, WebView> entry : set) {
            WebView session = entry.getValue();

            factory.handler.obtainMessage(0, session).sendToTarget();
        }

        // Clearing the entry set view removes every entry from the backing webViews map.
        set.clear();
    }
}
