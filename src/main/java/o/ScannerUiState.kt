package o

import com.prirero.android.modules.qrscanner.BorderColor
import com.prirero.android.modules.qrscanner.BottomSheetVisibility
import com.prirero.android.modules.qrscanner.ScannerScreen

/** The QR scanner's state (QrScannerViewModel): its tabs, the user's own code, the result sheet, a scan running. */
data class ScannerUiState(
    val title: String?,
    val qr: String?,
    val qrImageUrl: String?,
    val screens: List<ScannerScreen>,
    val sheetVisibility: BottomSheetVisibility,
    val isConnected: Boolean,
    val isLoading: Boolean = false,
    val borderColor: BorderColor = BorderColor.None
)
