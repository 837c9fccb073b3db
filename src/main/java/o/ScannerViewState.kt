/*
 * Immutable state for the QR scanner screen. Its full constructor is private, so outside code
 * builds it through the secondary constructor.
 */
package o

import com.prirero.android.modules.qrscanner.BorderColor
import com.prirero.android.modules.qrscanner.BottomSheetVisibility
import com.prirero.android.modules.qrscanner.ScannerScreen

/**
 * isOnline has no public getter, but as a primary-constructor property it still counts in equals,
 * hashCode and toString.
 */
data class ScannerViewState private constructor(
    val scanning: Boolean,
    val title: String?,
    val qrCode: String?,
    val qrAvatarUrl: String?,
    val screens: List<ScannerScreen>,
    val bottomSheetVisibility: BottomSheetVisibility,
    val borderColor: BorderColor,
    private val isOnline: Boolean
) {

    /**
     * Every state built here starts with scanning false and borderColor BorderColor.None.
     */
    constructor(
        title: String?,
        qrCode: String?,
        qrAvatarUrl: String?,
        screens: List<ScannerScreen>,
        bottomSheetVisibility: BottomSheetVisibility,
        isOnline: Boolean
    ) : this(false, title, qrCode, qrAvatarUrl, screens, bottomSheetVisibility, BorderColor.None, isOnline)

}
