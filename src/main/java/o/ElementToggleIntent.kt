package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey

/**
 * Carries the new [toggleValue] for the diagnostics element identified by [key].
 */
data class ElementToggleIntent(
    val key: DiagnosticsKey,
    val toggleValue: Boolean
) : ElementIntent()
