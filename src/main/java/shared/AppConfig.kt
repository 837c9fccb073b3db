package shared

import android.content.Context
import android.content.SharedPreferences
import o.AppContextHolder

/**
 * The installed app's own settings: its id, the scheme of its deep links (the id, beside the
 * common "prirero") and its private preference files.
 */
object AppConfig {
    fun getDeepLinkScheme(): String = getAppId()

    @JvmStatic
    fun getAppId(): String = AppContextHolder.context.packageName

    @JvmStatic
    fun preferences(name: String): SharedPreferences =
        AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
