/*
 * Picks a dark or light color set and passes it, with the diagnostics typography and shapes, to
 * ScrollableContainer.provide so the given content renders under that theme.
 */
package o

import androidx.compose.runtime.Composable
import com.prirero.android.helpers.ContrastModeHelper

@Composable
fun DiagnosticsTheme(
    useDarkColors: Boolean = AppearanceSettings.current().appearance != ContrastModeHelper.Appearance.Default,
    content: @Composable () -> Unit,
) {
    // By default every appearance except Default selects the dark colors.
    val colors = when {
        useDarkColors -> darkColors
        else -> lightColors
    }

    ScrollableContainer.provide(
        colors = colors,
        typography = diagnosticsTypography(),
        shapes = diagnosticsShapes(),
        content = content,
    )
}

/**
 * Both color sets are top-level values, built once and reused by every call.
 */
private val darkColors = run {
    createDiagnosticsColors(
        appearanceColors = DiagnosticsPalette.darkPrimary(),
        typeColors = DiagnosticsPalette.primaryVariant(),
        systemColors = DiagnosticsPalette.secondary(),
    )
}

private val lightColors = run {
    createDiagnosticsColorsDefault(
        appearanceColors = DiagnosticsPalette.lightPrimary(),
        typeColors = DiagnosticsPalette.primaryVariant(),
        systemColors = DiagnosticsPalette.secondary(),
    )
}
