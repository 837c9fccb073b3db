/*
 * Presenter and view contract for a footer. The presenter receives lifecycle and custom-action
 * callbacks. The view exposes commands that show or hide labels, images and the scan icon, and
 * that open a custom tab or mail intent for an activation footer.
 */
package o

import android.media.MediaFormat
import com.prirero.android.models.ActivationInfo

interface FooterContract {
    interface Presenter : BaseContract.BasePresenter {
        fun onStart()
        fun onStop()
        fun onDestroy()
        fun onCustomActionResult()
        fun onCreate()
    }

    interface FooterView : BaseContract.BaseView {
        fun showDefaultAppImage()
        fun showScanIcon()
        fun hideScanIcon()
        fun hideUniversalAppLabel()
        fun setLeftFooterLabel(title: String?)
        fun setCenterFooterLabel(title: String?)
        fun setRightFooterLabel(title: String?)
        fun createCustomTabsIntent(footer: ActivationInfo.Footer)
        fun setUniversalAppLabel(label: String)
        fun showUniversalAppImage()
        fun themeUniversalAppImageBackgroundColor()
        fun showFossLibraryLabel()
        fun showOpenSourceDialog()
        fun hideFossLibraryLabel()
        fun createMailIntent(footer: ActivationInfo.Footer)
        fun showUniversalAppLabel()
    }

    /**
     * Sits on the outer contract, outside both Presenter and FooterView, and may yield no format.
     */
    fun createMediaFormat(): MediaFormat?
}
