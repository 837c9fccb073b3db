package app

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import o.AppContextHolder

/** The device kind the side ("spotman") menu depends on. */
object SpotManDevice {
    /** A television (leanback) device: it has no side menu. */
    @JvmStatic
    fun isSpotManTV(): Boolean =
        (AppContextHolder.get().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
            Configuration.UI_MODE_TYPE_TELEVISION
}
