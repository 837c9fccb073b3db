package common

import com.prirero.android.helpers.ThemeHelper

/** The theme's defaults that feed blocks fall back on. */
object ThemeDefaults {
    /** Makes sure the event theme is read before a default colour stands in for a theme colour. */
    @JvmStatic
    fun ensureLoaded() {
        ThemeHelper.getInstance()
    }
}
