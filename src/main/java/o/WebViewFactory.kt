package o

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import java.util.concurrent.ConcurrentHashMap

/**
 * The pool of the web pages' WebViews by id: the web page screen takes its WebView from here, and
 * the flushwebviewspool function hands each one to [handler] (message 0 destroys it) and empties
 * the pool.
 */
class WebViewFactory private constructor() {

    @JvmField
    val webViews: MutableMap<Int, WebView> = ConcurrentHashMap()

    @JvmField
    val handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 0) {
            val webView = message.obj as WebView
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
        true
    }

    /** The pooled WebView of [id], or a new one (JavaScript on) loading [url] with [headers]. */
    @SuppressLint("SetJavaScriptEnabled")
    fun create(context: Context, url: String, headers: Map<String, String>, noCache: Boolean, id: Int): WebView =
        webViews.getOrPut(id) {
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.cacheMode = if (noCache) WebSettings.LOAD_NO_CACHE else WebSettings.LOAD_DEFAULT
                loadUrl(url, headers)
            }
        }

    companion object {
        private val instance = WebViewFactory()

        @JvmStatic
        fun getInstance(): WebViewFactory = instance
    }
}
