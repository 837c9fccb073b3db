package o

import android.content.res.Resources

/**
 * The device the app runs on, for theme selectors such as "_tablet" and "_landscape".
 */
class DeviceContext private constructor() {
    val resources: Resources get() = AppContextHolder.context.resources

    /** A screen whose shorter side is at least 600 dp. */
    fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    companion object {
        @JvmStatic
        val instance = DeviceContext()
    }
}
