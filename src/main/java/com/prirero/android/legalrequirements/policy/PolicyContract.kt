/*
 * Contract between the policy dialog and its presenter: the presenter hears of view creation, URL
 * loads and share taps, and drives the view's title, page loading (plain, with data or in Custom
 * Tabs), offline alert and PDF share icon.
 */
package com.prirero.android.legalrequirements.policy

import java.io.File

/**
 * The policy dialog and its presenter.
 */
interface PolicyContract {

    interface PolicyView {
        fun showToolbarTitle(title: String)
        fun loadUrl(baseUrl: String)
        fun loadUrlWithData(baseUrl: String, data: String)
        fun loadUrlInCustomTabs(url: String)
        fun showOfflineAlertDialog(title: String, message: String, buttonLabel: String)
        fun showPreviousWebPageIfPossible(): Boolean
        fun showPdfSharingIcon()
        fun hidePdfSharingIcon()
        fun sharePdfFile(pdfFile: File)
    }

    interface PolicyPresenter {
        fun policyViewCreated()
        /**
         * The Boolean goes back to whatever asked about the URL load.
         */
        fun onOverrideUrlLoading(url: String): Boolean
        fun shareMenuItemClicked()
    }
}
