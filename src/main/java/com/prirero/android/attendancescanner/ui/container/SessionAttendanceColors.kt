/*
 * Builds the color palette for the session attendance screens. Both light() and dark() take the
 * event primary color, its on-color and the toolbar colors from the navigation bar settings of the
 * ThemeHelper singleton. light() fixes the backgrounds, text and divider to constants, while
 * dark() reads the backgrounds and text from the shared contrastModeHelper. Both leave the four
 * attendance status colors at their defaults.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.compose.runtime.Composable

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper

import androidx.compose.ui.graphics.Color
import o.DatadogUserInfoProvider

/**
 * Only the four status colors have defaults, so every caller must pass the first nine roles in
 * this order.
 */
public data class SessionAttendanceColors(
    public val eventPrimary: Color,
    public val onEventPrimary: Color,
    public val toolbar: Color,
    public val onToolbar: Color,
    public val primaryBackground: Color,
    public val secondaryBackground: Color,
    public val primaryText: Color,
    public val secondaryText: Color,
    public val dividerColor: Color,
    // ARGB values are packed into the upper 32 bits of the color
    public val checkedIn: Color = Color((4280259658uL and 0xFFFFFFFFuL) shl 32),
    public val notCheckedIn: Color = Color((4294939904uL and 0xFFFFFFFFuL) shl 32),
    public val walkIn: Color = Color((4280259658uL and 0xFFFFFFFFuL) shl 32),
    public val notRegistered: Color = Color((4294917683uL and 0xFFFFFFFFuL) shl 32),
) {
    public companion object {
        @Composable
        public fun light(): SessionAttendanceColors {
            // These two pass the helper's value straight to Color without a shift, unlike
            // focusedNav and onEventPrimary below.
            val toolbar: Color = Color(ThemeHelper.getInstance().getNavigationBarBackgroundColor())
            val onToolbar: Color = Color(ThemeHelper.getInstance().getNavigationBarTitleColor())
            val themeHelper: ThemeHelper = ThemeHelper.getInstance();
            // Parses the navigation_bar background_color text of the default theme and falls back
            // to -1. toULong sign-extends a negative Int, and shl 32 then drops the extra high
            // bits, so -1 becomes 0xFFFFFFFF00000000.
            val focusedNav: Color =
                Color(themeHelper.parseColorOrDefault(themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(), -1).toULong() shl 32)
            // Uses the same navigation title color as onToolbar, but shifted into the upper 32
            // bits.
            val onEventPrimary: Color = Color(ThemeHelper.getInstance().getNavigationBarTitleColor().toULong() shl 32)
            // The arguments are positional: eventPrimary, onEventPrimary, toolbar and onToolbar,
            // then the two backgrounds, the two text colors and the divider.
            return SessionAttendanceColors(
                focusedNav,
                onEventPrimary,
                toolbar,
                onToolbar,
                Color.White,
                Color((4294440951uL and 0xFFFFFFFFuL) shl 32),
                Color((4279769370uL and 0xFFFFFFFFuL) shl 32),
                Color((4286414978uL and 0xFFFFFFFFuL) shl 32),
                Color((4292730333uL and 0xFFFFFFFFuL) shl 32)
            )
        }

        /**
         * Computes the event and toolbar colors the same way as light(). Only the surfaces, text
         * and divider differ.
         */
        @Composable
        public fun dark(): SessionAttendanceColors {
            val themeHelper: ThemeHelper = ThemeHelper.getInstance();
            val focusedNav: Color =
                Color(themeHelper.parseColorOrDefault(themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(), -1).toULong() shl 32)
            val onEventPrimary: Color = Color(ThemeHelper.getInstance().getNavigationBarTitleColor().toULong() shl 32)
            val toolbar: Color = Color(ThemeHelper.getInstance().getNavigationBarBackgroundColor())
            val onToolbar: Color = Color(ThemeHelper.getInstance().getNavigationBarTitleColor())
            // Each background and text color comes from colorOr for one ContrastModeColor key and
            // is shifted the same way as focusedNav.
            val primaryBackground: Color =
                Color(DatadogUserInfoProvider.contrastModeHelper.colorOr(ContrastModeColor.Background3).toULong() shl 32)
            val secondaryBackground: Color =
                Color(DatadogUserInfoProvider.contrastModeHelper.colorOr(ContrastModeColor.Background4).toULong() shl 32)
            val primaryText: Color =
                Color(DatadogUserInfoProvider.contrastModeHelper.colorOr(ContrastModeColor.Foreground1).toULong() shl 32)
            val secondaryText: Color =
                Color(DatadogUserInfoProvider.contrastModeHelper.colorOr(ContrastModeColor.Foreground2).toULong() shl 32)
            // The divider stays a fixed constant and does not follow contrast mode.
            val dividerColor: Color = Color((4281348918uL and 0xFFFFFFFFuL) shl 32)
            // The status colors are omitted, so they keep their defaults.
            return SessionAttendanceColors(focusedNav, onEventPrimary, toolbar, onToolbar, primaryBackground, secondaryBackground, primaryText, secondaryText, dividerColor)
        }
    }
}
