/*
 * Four fixed ARGB colors exposed as top-level values for Compose styling.
 */
package app

import androidx.compose.ui.graphics.Color

val colorOne: Color = Color(0xFFBB86FC)
val colorTwo: Color = Color(0xFF6200EE)
val colorThree: Color = Color(0xFF3700B3)
val colorFour: Color = Color(0xFF03DAC5)
