package com.prirero.android.modules.qrscanner

/** The scan frame's colour after a scan: none while scanning, green for a result, red for a failure. */
enum class BorderColor(val color: Int) {
    None(android.graphics.Color.TRANSPARENT),
    Green(android.graphics.Color.GREEN),
    Red(android.graphics.Color.RED)
}
