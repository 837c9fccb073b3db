/*
 * Opens the WebView file chooser once the requested permissions have all been granted, and
 * otherwise cancels the pending file request and reports the denial.
 */
package o

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.prirero.android.PrireRoActivity

class FileChooserCallbackLambda(
    private val owner: AppWebView,
    private val activity: PrireRoActivity,
    private val callback: ValueCallback<Array<Uri>>?,
    private val params: WebChromeClient.FileChooserParams
) : (Map<String, Boolean>) -> Unit {
    /**
     * An empty result map also counts as all granted, so the chooser opens.
     */
    override operator fun invoke(map: Map<String, Boolean>) {
        // The chooser opens only when every requested permission was granted
        if (map.values.all { it }) {
            AppWebView.openFileChooser(activity, callback, params)
        } else {
            // Passing null ends the page's pending file request with no files before the denial is
            // handled.
            callback?.onReceiveValue(null)
            AppWebView.onPermissionsDenied(activity)
        }
    }
}
