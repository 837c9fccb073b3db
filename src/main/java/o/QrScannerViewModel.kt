/*
 * Drives a QR screen that can show the user's own code, scan other codes, or both, with a bottom
 * sheet for results. The first UI state is built once from the navigation document and
 * connectivity, then held in a StateFlow that onEvent updates. Results go out through a replaying
 * SharedFlow. A scan runs the document's scan action through the app-script executor in
 * viewModelScope; lastScanData and isLoading stop repeats, and a delayed job clears the border
 * colour. Dismissing hides the sheet and may run a dismiss action whose result brings it back.
 */
package o

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.modules.qrscanner.BorderColor
import com.prirero.android.modules.qrscanner.BottomSheetVisibility
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.modules.qrscanner.ScannerScreen
import com.prirero.android.utils.ObjectMapperFactory
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * navDoc must be non-null when this model is built, because the initializer reads it with !!.
 * Callers can replace the store, executor and monitor through the constructor.
 */
class QrScannerViewModel(
    private val secureStore: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    private val executor: AppScriptsExecutor = DatadogUserInfoProvider.appScriptsExecutor,
    private val networkMonitor: NetworkStateMonitor,
    savedStateHandle: SavedStateHandle
) : NavDocViewModel<ScannerNavDoc>(savedStateHandle) {

    /**
     * Last payload sent to the scan action. The same payload is ignored until an error or a
     * dismiss resets this to null. Because null equals null, a null scan is also ignored while
     * nothing has been recorded.
     */
    private var lastScanData: String? = null
    /**
     * Holds the delayed border-reset coroutine, so a new scan or a later reset can cancel it.
     */
    private var searchJob: Job? = null

    /**
     * Starts true and changes only on TabSelected, which looks up the chosen tab in the screen
     * list.
     */
    private val _isScanTabSelected = MutableStateFlow(true)
    val isScanTabSelected: StateFlow<Boolean> = _isScanTabSelected.asStateFlow()

    /**
     * replay = 1 lets a collector that subscribes later still get the latest result, including
     * initial content sent during construction.
     */
    private val _scanResults = MutableSharedFlow<ScanResult>(replay = 1)
    val scanResults: SharedFlow<ScanResult> = _scanResults.asSharedFlow()

    private val _uiState = MutableStateFlow(
        navDoc!!.let { doc ->
            val isOnline = networkMonitor.pages.value == ConnectionState.Connected
            val title = doc.title
            // Without network the QR code is built from the stored event credentials
            val qr =
                if (!NetworkStatus.isOnline() && secureStore.isEventInitialized) "DB${secureStore.event.pid}-${secureStore.event.privateKey}" else doc.qr
            val qrImageUrl =
                if (!NetworkStatus.isOnline() && secureStore.isEventInitialized) "${secureStore.event.pid}-photo/photo" else doc.qrImageUrl
            // Example: offline gives [QR] only; online with a null or empty doc.qr gives [Scan];
            // online with a qr and isQrCodeFirst gives [QR, Scan]. The check reads doc.qr, not the
            // qr chosen above.
            val screens =
                if (!isOnline) listOf(ScannerScreen.QR)
                else if (doc.qr.isNullOrEmpty()) listOf(ScannerScreen.Scan)
                else if (doc.isQrCodeFirst) listOf(ScannerScreen.QR, ScannerScreen.Scan)
                else listOf(ScannerScreen.Scan, ScannerScreen.QR)
            // When the document has initial content, the sheet starts collapsed. That content is
            // converted to a ScanResult with Jackson inside a coroutine, so a failed conversion
            // shows up there and not in the constructor.
            val sheetVisibility = if (doc.initialContentToExpand.isNullOrEmpty()) {
                BottomSheetVisibility.HIDDEN
            } else {
                viewModelScope.launch {
                    _scanResults.emit(
                        ObjectMapperFactory.getMapper()
                            .convertValue(doc.initialContentToExpand, object : TypeReference<ScanResult>() {})
                    )
                }
                BottomSheetVisibility.COLLAPSED
            }

            ScannerUiState(
                title = title,
                qr = qr,
                qrImageUrl = qrImageUrl,
                screens = screens,
                sheetVisibility = sheetVisibility,
                isConnected = isOnline
            )
        }
    )
    val uiState: StateFlow<ScannerUiState> = _uiState.asStateFlow()

    /**
     * On each emission this reads the monitor's current value and changes only isConnected. The
     * screens chosen at construction stay as they are.
     */
    init {
        networkMonitor.pages.onEach {
            _uiState.update {
                it.copy(isConnected = networkMonitor.pages.value == ConnectionState.Connected)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Single entry point for UI events. TabSelected indexes screens directly, so an index outside
     * that list throws.
     */
    fun onEvent(event: ScannerEvent) {
        when (event) {
            is ScannerEvent.ScanData ->
                onScanData(event.data)

            ScannerEvent.Dismiss ->
                dismiss()

            ScannerEvent.Expand ->
                _uiState.update { it.copy(sheetVisibility = BottomSheetVisibility.EXPANDED) }

            ScannerEvent.Collapse ->
                _uiState.update { it.copy(sheetVisibility = BottomSheetVisibility.COLLAPSED) }

            is ScannerEvent.TabSelected ->
                _isScanTabSelected.value = _uiState.value.screens[event.index] == ScannerScreen.Scan
        }
    }

    private fun onScanData(data: String?) {
        // Scans that arrive while one is in flight are dropped, not queued, and so are repeats of
        // the last payload.
        if (data == lastScanData || _uiState.value.isLoading) return
        // Stops a pending reset from the previous result before the new scan sets its own border.
        searchJob?.cancel()
        searchJob = null
        lastScanData = data

        _uiState.update { it.copy(isLoading = true, borderColor = BorderColor.None) }
        val scan = navDoc!!.actions.scan
        try {
            // The merged map is written back into the document's scan action, so that shared
            // object changes and the next scan starts from it with "data" replaced. Example:
            // params {a=1} with data "X" becomes {a=1, data=X}.
            scan.apply {
                val params = HashMap<String, Any?>().apply {
                    scan.params?.let { putAll(it) }
                    put("data", data)
                }

                this.params = params
                viewModelScope.launch {
                    try {
                        val scanResult = executor.executeAppScriptFlow(this@apply, object : TypeReference<ScanResult>() {})
                            .catch {
                                ErrorReporter.report(it, "scanner_nav.scan result error")
                                _uiState.update { state -> state.copy(isLoading = false, borderColor = BorderColor.Red) }
                                lastScanData = null
                            }
                            .firstOrNull()
                        when {
                            // A result whose borderColor is "red" shows red; any other value,
                            // including null, shows green.
                            scanResult != null -> {
                                _uiState.update {
                                    it.copy(
                                        isLoading = false,
                                        sheetVisibility = BottomSheetVisibility.COLLAPSED,
                                        borderColor = if (scanResult.borderColor == "red") BorderColor.Red else BorderColor.Green
                                    )
                                }
                                _scanResults.emit(scanResult)
                            }

                            else ->
                                _uiState.update { it.copy(isLoading = false, borderColor = BorderColor.Red) }
                        }
                        // Runs after both a result and a null. The catch below skips it, so after
                        // an exception the red border stays until the next scan starts.
                        scheduleBorderReset()
                    } catch (e: Exception) {
                        // Flow errors are handled above; anything else also unblocks re-scanning
                        ErrorReporter.report(e, "scanner_nav.scan result exception")
                        lastScanData = null
                        _uiState.update { it.copy(isLoading = false, borderColor = BorderColor.Red) }
                    }
                }
            }
        } catch (e: Exception) {
            // This catch only sees failures while the params are built or the coroutine is
            // launched. Errors inside the coroutine are handled there.
            lastScanData = null
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    private fun scheduleBorderReset() {
        searchJob?.cancel()
        searchJob = null
        // Example: a result at t=0 turns the border green, and at t=3s it goes back to None,
        // unless a new scan cancels this job first.
        searchJob = viewModelScope.launch {
            delay(3.seconds)
            _uiState.update { it.copy(borderColor = BorderColor.None) }
        }
    }

    private fun dismiss() {
        // Clearing lastScanData lets the same code be scanned again right after the sheet closes.
        lastScanData = null
        _uiState.update { it.copy(sheetVisibility = BottomSheetVisibility.HIDDEN) }
        // With no dismiss action the sheet is only hidden, and isLoading is not touched.
        val dismiss = navDoc!!.actions.dismiss ?: return
        _uiState.update { it.copy(isLoading = true) }
        try {
            dismiss.apply {
                // Gives the action an empty map when it has no params, before it is passed to the
                // executor.
                params = params ?: emptyMap()
                viewModelScope.launch {
                    // A result brings the sheet back collapsed and is published. An empty or
                    // failed flow only ends loading, so after an error isLoading is set false
                    // twice: once in catch and once in run.
                    executor.executeAppScriptFlow(this@apply, object : TypeReference<ScanResult>() {})
                        .catch {
                            _uiState.update { state -> state.copy(isLoading = false) }
                            ErrorReporter.report(it, "Bottom sheet dismiss result error: ")
                            lastScanData = null
                        }
                        .firstOrNull()?.also {
                            _uiState.update { state -> state.copy(isLoading = false, sheetVisibility = BottomSheetVisibility.COLLAPSED) }
                            _scanResults.emit(it)
                        } ?: run {
                        _uiState.update { it.copy(isLoading = false) }
                    }
                }
            }
        } catch (e: Exception) {
            _uiState.update { it.copy(isLoading = false) }
            ErrorReporter.report(e, "Bottom sheet dismiss result exception")
            lastScanData = null
        }
    }

    /**
     * Builds the model from the provider's shared store, executor and monitor. It ignores
     * modelClass and casts without a check, so it must only be asked for QrScannerViewModel.
     */
    class Factory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return QrScannerViewModel(
                secureStore = DatadogUserInfoProvider.deserializer,
                executor = DatadogUserInfoProvider.appScriptsExecutor,
                networkMonitor = DatadogUserInfoProvider.networkStateMonitor,
                handle
            ) as T
        }
    }
}
