/*
 * Adapts a WebView ValueCallback so that each received value calls
 * WebViewController.onValueReceived for the held controller; the value itself is ignored.
 */
package common;

import android.webkit.ValueCallback;

public final class ControllerValueCallback implements ValueCallback {
    private WebViewController controller;

    public ControllerValueCallback(WebViewController webViewController) {
        this.controller = webViewController;
    }

    public final void onReceiveValue(Object obj) {
        WebViewController.onValueReceived(this.controller);
    }
}
