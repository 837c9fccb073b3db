package o

/** What the QR scanner's screens tell its view model (QrScannerViewModel.onEvent). */
sealed class ScannerEvent {
    class ScanData(val data: String?) : ScannerEvent()
    object Dismiss : ScannerEvent()
    object Expand : ScannerEvent()
    object Collapse : ScannerEvent()
    class TabSelected(val index: Int) : ScannerEvent()
}
