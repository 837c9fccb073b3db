/*
 * Passes each scanner state's loading flag on to the wrapped collector, turning states into
 * booleans.
 */
package com.prirero.android.modules.qrscanner

import kotlinx.coroutines.flow.FlowCollector
import o.ScannerUiState as ScannerState

class ScreenFlagCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<ScannerState> {
    override suspend fun emit(value: ScannerState) =
        collector.emit(value.isLoading)
}
