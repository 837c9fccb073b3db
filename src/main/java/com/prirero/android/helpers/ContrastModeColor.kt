package com.prirero.android.helpers

/**
 * The colors of the theme's contrast mode that ContrastModeHelper holds.
 */
enum class ContrastModeColor {
    Primary,
    Foreground1,
    Foreground2,
    Background1,
    Background2,
    Background3,
    Background4,
    Background5
}
