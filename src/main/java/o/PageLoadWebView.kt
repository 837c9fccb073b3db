/*
 * Sets pageLoaded to true from its own WebViewClient's onPageFinished; nothing here ever sets it
 * back to false.
 */
package o

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView with JavaScript enabled that records when its page has finished loading.
 */
@SuppressLint("SetJavaScriptEnabled")
class PageLoadWebView(context: Context) : WebView(context) {
    /**
     * This is a public field, so Java callers read it directly, while setPageLoaded writes the
     * same value.
     */
    @JvmField
    var pageLoaded = false

    init {
        settings.javaScriptEnabled = true
        // If another client replaces this one, pageLoaded is never set again.
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                setPageLoaded(true)
            }
        }
    }

    fun setPageLoaded(pageLoaded: Boolean) {
        this.pageLoaded = pageLoaded
    }
}
