/*
 * Drives a policy screen. It reads a title, optional inline HTML and a base URL from the bundle,
 * then has the view load the URL online; offline, it shows the inline HTML or a cached HTML
 * document picked by device language with English fallback. Link clicks pass the same offline
 * check, and online PDF links open in custom tabs. A cached PDF link for the device language, set
 * in policyViewCreated, decides the share icon and which file is shared.
 */
package com.prirero.android.legalrequirements.policy

import android.content.Context
import android.os.Bundle
import android.os.Environment
import androidx.annotation.VisibleForTesting
import com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager
import com.prirero.android.legalrequirements.data.CachedLegalDocumentData
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.NetworkStatus
import o.PrireRoApplication
import o.TrHelper
import java.io.File
import java.util.Locale

class PolicyPresenterImpl(
    val view: PolicyContract.PolicyView,
    bundleArgs: Bundle?,
    private val cachedStoreManager: CachedLegalDocumentsStoreManager = DatadogUserInfoProvider.cachedLegalDocuments()
) : PolicyContract.PolicyPresenter {

    /**
     * Set only by initCachedLegalPdfEventually; null hides the share icon and makes sharing do
     * nothing.
     */
    private var cachedLegalPdfLink: CachedLegalPdfLink? = null
    private var title: String = ""
    private var text: String = ""
    private var baseUrl: String = ""

    /**
     * A missing bundle or missing keys leave all three fields as empty strings.
     */
    init {
        bundleArgs?.run {
            this@PolicyPresenterImpl.title = getString(TITLE_POLICY_ARG, "")
            this@PolicyPresenterImpl.text = getString(TEXT_POLICY_ARG, "")
            this@PolicyPresenterImpl.baseUrl = getString(BASE_URL_POLICY_ARG, "")
        }
    }

    private fun isDeviceOffline() = !NetworkStatus.isOnline()

    override fun policyViewCreated() {
        loadBaseUrl()
        view.showToolbarTitle(title)

        hideOrShowPdfSharingMenuItem()
    }

    @VisibleForTesting
    fun loadBaseUrl() {
        if (isDeviceOffline()) {
            // Offline with inline text, that text is shown against baseUrl; without it, the cache
            // is searched by baseUrl.
            if (text.isEmpty()) openCachedLegalDocument(baseUrl)
            else view.loadUrlWithData(baseUrl, text)
        } else {
            view.loadUrl(baseUrl)
        }
    }

    @VisibleForTesting
    fun hideOrShowPdfSharingMenuItem() {
        initCachedLegalPdfEventually(cachedStoreManager.getPdfLinks(getBrandingName()))

        if (cachedLegalPdfLink != null) view.showPdfSharingIcon()
        else view.hidePdfSharingIcon()
    }

    @VisibleForTesting
    fun initCachedLegalPdfEventually(cachedLegalPdfArray: Array<CachedLegalPdfLink>) {
        val deviceLanguage = getSystemDefaultLanguage()
        // The first entry whose language equals the device language code wins; no match leaves the
        // field null.
        cachedLegalPdfLink = cachedLegalPdfArray.firstOrNull() {
            it.language == deviceLanguage
        }
    }

    fun getBrandingName() = PrireRoApplication.INSTANCE.brandingName

    override fun onOverrideUrlLoading(url: String): Boolean {
        // Offline, every link is served from the cache; true means the link was handled here.
        if (isDeviceOffline()) {
            openCachedLegalDocument(url)
            return true
        }

        if (url.endsWith(PDF_FILE_EXT)) {
            view.loadUrlInCustomTabs(url)
            return true
        }

        return false
    }

    fun openCachedLegalDocument(baseUrl: String?) {
        // The URL must be non-null, and the first component of the cache result is ignored.
        val (_, htmlDocuments) = cachedStoreManager.getHtmlDocument(baseUrl!!)

        // A cache result without the device language or English shows a translated alert instead of loading anything.
        if (htmlDocuments.any { it.language == getSystemDefaultLanguage() || it.language == Locale.US.language }) {
            // The any-check above ensures a matching entry, so first() in the helper cannot fail
            // on this path.
            val htmlContentString = getHtmlContentDependingFromDeviceLanguage(getSystemDefaultLanguage(), htmlDocuments)
            view.loadUrlWithData(baseUrl, htmlContentString)
        } else {
            val messages = TrHelper.getInstance()

            view.showOfflineAlertDialog(
                    messages.translate(ALERT_DIALOG_TITLE_I18N_KEY),
                    messages.translate(ALERT_DIALOG_MESSAGE_I18N_KEY),
                    messages.translate(ALERT_DIALOG_OK_I18N_KEY)
            )
        }
    }

    @VisibleForTesting
    fun getHtmlContentDependingFromDeviceLanguage(
            selectedLanguage: String,
            cachedLegalDocumentDataList: List<CachedLegalDocumentData>): String {

        // Example: device "fr" with documents [de, en] finds no French entry and uses English;
        // with [fr, en] it uses French.
        val listOrLanguage = cachedLegalDocumentDataList.filter {
            it.language == selectedLanguage
        }

        val listOrDefault = when {
            listOrLanguage.isEmpty() -> cachedLegalDocumentDataList.filter {
                it.language == Locale.US.language
            }
            else -> listOrLanguage
        }

        // Throws NoSuchElementException when neither language is present, so callers must check
        // first.
        return listOrDefault.first().htmlContent
    }

    override fun shareMenuItemClicked() {
        shareCachedPdfFile()
    }

    @VisibleForTesting
    fun shareCachedPdfFile() {
        cachedLegalPdfLink?.let {
            val pdfFileName = DatadogUserInfoProvider.legalRequirements().generatePdfName(it)
            // The name is derived from the link inside getCacheDir; if that file does not exist,
            // nothing is shared.
            val pdfFile = File(getCacheDir(), pdfFileName)

            if (pdfFile.exists()) {
                view.sharePdfFile(pdfFile)
            }
        }
    }

    @VisibleForTesting
    fun getCacheDir(): File {
        val context: Context = AppContextHolder.get()

        // The external cache is used only while storage is mounted, and the internal cache is used
        // when externalCacheDir returns null.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.externalCacheDir ?: context.cacheDir
        } else {
            context.cacheDir
        }
    }

    @VisibleForTesting
    fun getSystemDefaultLanguage(): String = Locale.getDefault().language

    companion object {
        const val TEXT_POLICY_ARG = "text_policy_arg"
        const val BASE_URL_POLICY_ARG = "url_policy_arg"
        const val PDF_FILE_EXT = ".pdf"
        const val TITLE_POLICY_ARG = "title_policy_arg"

        const val ALERT_DIALOG_TITLE_I18N_KEY = "general.legal_document_load_error.title"
        const val ALERT_DIALOG_MESSAGE_I18N_KEY = "general.legal_document_load_error.body"
        const val ALERT_DIALOG_OK_I18N_KEY = "general.ok"
    }
}
