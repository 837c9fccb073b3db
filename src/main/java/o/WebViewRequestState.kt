/*
 * Web view request state: Idle, or Load with the nav doc, URL and request parameters.
 */
package o

import com.prirero.android.models.navdoc.WebViewNavDoc

sealed interface WebViewRequestState {

    data class Load(
            val navDoc: WebViewNavDoc,
            val url: String,
            val requestParams: HashMap<String, String>
    ) : WebViewRequestState {
        /**
         * The log text is labelled PrireRoWebView, not Load.
         */
        override fun toString() = "PrireRoWebView(navDoc=$navDoc, url=$url, requestParams=$requestParams)"
    }

    object Idle : WebViewRequestState
}
