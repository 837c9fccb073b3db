/*
 * DiagnosticsAction holding one Destination; data-class equality compares only that destination.
 */
package o

import com.prirero.android.ui.diagnostics.Destination

data class Navigation(@JvmField val destination: Destination) :
  DiagnosticsAction()
