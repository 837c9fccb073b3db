package common

import android.net.Uri

/**
 * A shared item's URL made fit for a request: trimmed, with its characters outside the URL
 * syntax percent-encoded.
 */
object UrlSanitizer {
    @JvmStatic
    fun sanitize(url: String): String = Uri.encode(url.trim(), ":/?#[]@!$&'()*+,;=%")
}
