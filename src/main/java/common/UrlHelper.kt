package common

import android.net.Uri
import o.DatadogUserInfoProvider

/** Media addresses of feed blocks: a relative path is taken from the app's server. */
object UrlHelper {
    @JvmStatic
    fun urlWithPath(url: String): String =
        if (url.isEmpty() || Uri.parse(url).scheme != null) url
        else DatadogUserInfoProvider.retrofit.baseUrl().resolve(url)?.toString() ?: url
}
