/*
 * Views a scanner state flow as its loading flags; collecting it collects upstream through
 * ScreenFlagCollector, one flag per state.
 */
package com.prirero.android.modules.qrscanner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ScannerUiState as ScannerState

class ScreenFlagFlow(private val upstream: Flow<ScannerState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ScreenFlagCollector(collector))
    }
}
