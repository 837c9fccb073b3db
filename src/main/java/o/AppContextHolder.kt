package o

import android.content.Context

/**
 * The application context for code that has none at hand. PrireRoApplication sets it first thing
 * in onCreate, before DatadogUserInfoProvider.init. Java reads the field directly.
 */
object AppContextHolder {
    lateinit var context: Context

    @JvmStatic
    fun get(): Context = context
}
