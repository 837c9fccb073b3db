package app

import android.content.ContentResolver
import android.net.Uri

class UriCacheKeyFactory: CacheKeyFactory {
    override fun createKey(value: Any, context: LoadOptions): String {
        // The cast throws ClassCastException when the value is not a Uri.
        val uri = value as Uri

        // Resource URIs also carry a configuration-dependent part in their key
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            uri.toString() + "-" + ConfigurationUtils.toKey(context.context.resources.configuration)
        } else uri.toString()
    }
}
