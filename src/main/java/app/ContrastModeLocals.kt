package app

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import o.DatadogUserInfoProvider
import o.TrHelper

/** The event's contrast mode, for Compose screens. */
val LocalContrastModeHelper = staticCompositionLocalOf { DatadogUserInfoProvider.contrastModeHelper }

/** Colours that follow the contrast mode, for Compose screens. */
val LocalContrastModeColors = staticCompositionLocalOf { ContrastModeColors(DatadogUserInfoProvider.contrastModeHelper) }

/** The event's translations, for Compose screens. */
val LocalTranslations = staticCompositionLocalOf { TrHelper.getInstance() }

class ContrastModeColors(private val helper: ContrastModeHelper) {
    /**
     * The contrast mode's colour for [key] when a contrast mode is on (in dark mode only for an
     * automatic fallback), else [fallback].
     */
    fun getColor(fallback: Color, key: ContrastModeColor, isAutomaticFallback: Boolean): Color = when {
        helper.appearance == ContrastModeHelper.Appearance.Dark && isAutomaticFallback ||
            helper.appearance != ContrastModeHelper.Appearance.Default && !isAutomaticFallback -> Color(helper.colorOr(key))
        else -> fallback
    }
}
