/*
 * Diagnostics intent that carries a diagnostics key and the value picked for it.
 */
package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey

data class DropdownSelectedIntent(val key: DiagnosticsKey, val selectedValue: String) : DiagnosticsIntent()
