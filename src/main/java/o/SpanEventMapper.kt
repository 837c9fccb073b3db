/*
 * Rewrites a URL for the current user context: absolute http or https URLs, and any URL when no
 * event is set, come back unchanged. A relative URL is split on slashes, and its first and last
 * segments are passed together with the event's nodeUrl and eid to a static method. That method is
 * found by reflection on a class returned by ClassResolver.loadClass. Which method is used depends
 * on whether the last segment is index.m3u8.
 */
package o

import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration

class SpanEventMapper {
    companion object {
        @JvmStatic
        fun resolveUrl(url: String): String {
            val userInfo = DatadogUserInfoProvider.current()
            // With no event set, there is nothing to expand the URL with.
            userInfo.event
                ?: return url
            var result = url
            if (!result.startsWith("https://") && !result.startsWith("http://")) {
                // split always returns at least one element, so site and path are never null. A
                // URL without a slash gives the same string for both, and an empty URL gives empty
                // strings.
                val bp = result.split("/")
                val site = bp.firstOrNull() ?: ""
                val path = bp.lastOrNull() ?: ""
                val event = userInfo.event!!
                // Relative paths are expanded by a method looked up on a class loaded at runtime
                return if (path == "index.m3u8") {
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    try {
                        val length = PointF.length(0.0f, 0.0f)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        (ClassResolver.loadClass(
                            32 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                            if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1,
                            (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>)
                            .getMethod(
                                "RemoteActionCompatParcelizer",
                                String::class.java, String::class.java, String::class.java
                            )
                            .invoke(null, nodeUrl, eid, site) as String
                    } catch (e: Throwable) {
                        // Reflective invoke wraps the target's exception, so its cause is rethrown
                        // when one exists.
                        throw e.cause ?: e
                    }
                } else {
                    // Any other last segment, including an empty one, goes to the four-argument
                    // method, which also receives the path.
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    try {
                        (ClassResolver.loadClass(
                            32 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            -1 - TextUtils.lastIndexOf("", '0', 0),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        ) as Class<*>)
                            .getMethod(
                                "IconCompatParcelizer",
                                String::class.java, String::class.java, String::class.java, String::class.java
                            )
                            .invoke(null, nodeUrl, eid, site, path) as String
                    } catch (e: Throwable) {
                        // The same unwrapping as above: the cause is rethrown when present,
                        // otherwise the exception itself.
                        throw e.cause ?: e
                    }
                }
            }

            return result
        }
    }
}
