/*
 * Each cookie is written as its header string under the full URL string. Loading splits the
 * manager's semicolon-joined cookie string for that URL and reparses each piece against the URL.
 */
package o

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

// Stores OkHttp cookies in the WebView CookieManager and reads them back from it.
internal class WebViewCookieJar : CookieJar {
    private val cookieManager = CookieManager.getInstance()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val urlString = url.toString()
        cookies.forEach { cookie -> cookieManager.setCookie(urlString, cookie.toString()) }
        // flush writes the stored cookies to persistent storage right away.
        cookieManager.flush()
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val urlString = url.toString()
        val cookieString = cookieManager.getCookie(urlString)
        // getCookie gives null when nothing is stored for the URL, and that case returns an empty
        // list.
        if (cookieString.isNullOrEmpty()) {
            return emptyList()
        }

        val cookies = cookieString
            .split(";")
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()

        // Cookie.parse returns null for a piece it cannot parse, and mapNotNull drops it.
        return cookies.mapNotNull { Cookie.parse(url, it) }
    }
}
