package com.prirero.android.leads

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import o.DatadogUserInfoProvider

/** The leads screen's palette: light uses fixed values, dark the contrast mode's; accent is the event's navigation bar colour. */
class ThemeColors(
    val background: Color,
    val secondaryBackground: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val accent: Color = Color(ThemeHelper.getInstance().getNavigationBarBackgroundColor()),
) {
    companion object {
        fun light() = ThemeColors(Color.White, Color(0xFFF7F7F7), Color(0xFF1A1A1A), Color(0xFF828282), Color(0xFFDDDDDD))

        fun dark(): ThemeColors {
            val helper = DatadogUserInfoProvider.contrastModeHelper
            return ThemeColors(
                Color(helper.colorOr(ContrastModeColor.Background3)), Color(helper.colorOr(ContrastModeColor.Background4)),
                Color(helper.colorOr(ContrastModeColor.Foreground1)), Color(helper.colorOr(ContrastModeColor.Foreground2)),
                Color(0xFF333636)
            )
        }
    }
}

/** The palette the leads screen provides to its composables. */
val LocalThemeColors = staticCompositionLocalOf { ThemeColors.light() }
