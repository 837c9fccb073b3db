/*
 * Fetches three kinds of legal data from the server: requirement lists for a brand, a bundle of
 * HTML and PDF document links, and an event-list document URL. It also keeps accepted requirement
 * ids and ETags in shared preferences. Requirement lookups report back through a
 * LoadLegalRequirementsCallback, and every outcome is posted to the main looper. The bundle flow
 * runs as a chain. makeCachedLegalDocumentRequest sends the stored ETag, and a 200 reply is parsed
 * into HTML and PDF links. The store is then cleared and refilled, the new ETag is saved, and
 * makePdfDocumentRequest downloads each PDF into the cache directory using its own per-file ETag.
 * The bundle, PDF and event-list flows only log failures and never report them to a caller.
 */
package com.prirero.android.legalrequirements

import android.content.SharedPreferences
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.legalrequirements.LegalRequirementsManager.LoadLegalRequirementsCallback
import com.prirero.android.legalrequirements.data.CachedLegalDocumentData
import com.prirero.android.legalrequirements.data.CachedLegalDocumentLink
import com.prirero.android.legalrequirements.data.CachedLegalDocumentsContainer
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.data.LegalRequirements
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.events.LegalRequirementEvent
import common.HttpRequest
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.EventDispatcher
import o.PrireRoApplication
import o.ServerConfig
import o.VitalLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.nio.charset.CharacterCodingException
import java.util.Locale

/**
 * sharedPreferences holds the accepted ids, the event-list URL and the bundle ETag, while
 * cachedLegalDocumentsStoreManager holds the HTML documents, the PDF links and the per-PDF ETags
 * keyed by generated file name.
 */
internal class LegalRequirementsManagerImpl constructor(
    private val sharedPreferences: SharedPreferences = DatadogUserInfoProvider.getEncryptedPrefs(ENCRYPTED_SHARED_PREFERENCES),
    private val cachedLegalDocumentsStoreManager: CachedLegalDocumentsStoreManager
) : LegalRequirementsManager {

    /**
     * Every LoadLegalRequirementsCallback method is posted through this handler, so it runs on the
     * main thread whatever thread delivers the HTTP result.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun getLegalRequirementsForBrand(
        brand: String,
        callback: LoadLegalRequirementsCallback,
        callerClassName: String
    ) {
        // A LegalRequirementEvent tagged with the caller's class name is dispatched only when
        // EventDispatcher.isValid accepts it; the request is sent either way.
        EventDispatcher.instance.let {
            val event = LegalRequirementEvent(callerClassName)

            if (EventDispatcher.isValid(event)) it.dispatchEvent(event)
        }

        // Passing an empty short code makes getLegalRequirementsUrl build the brand-only URL.
        makeLegalRequirementsRequest(brand, "", callback)
    }

    override fun getLegalRequirementsForBrandAndShortCode(
        brand: String,
        shortCode: String,
        callback: LoadLegalRequirementsCallback,
        callerClassName: String
    ) {
        EventDispatcher.instance.let {
            val event = LegalRequirementEvent(callerClassName)

            if (EventDispatcher.isValid(event)) it.dispatchEvent(event)
        }

        makeLegalRequirementsRequest(brand, shortCode, callback)
    }

    /**
     * Only MalformedURLException and CharacterCodingException thrown while enqueuing are caught.
     * They are logged, and in that case no callback method is called.
     */
    fun makeLegalRequirementsRequest(
        brand: String,
        shortCode: String,
        callback: LoadLegalRequirementsCallback
    ) {
        val url = getLegalRequirementsUrl(brand, shortCode)
        val httpRequest = HttpRequest(url, getHeaders())

        try {
            httpRequest.enqueue(
                null,
                object : Callback {
                    // Transport failures arrive as IOException and are passed unchanged to
                    // onDownloadFailed on the main thread.
                    override fun onFailure(call: Call, e: IOException) {
                        mainHandler.post {
                            callback.onDownloadFailed(e)
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        manageResponseErrorCode(response, callback)
                    }
                }
            )
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }
    }

    /**
     * Example: with base URL B and brand "x", an empty short code gives B +
     * "legal/requirements/x", and short code "y" gives B + "legal/requirements/x/y".
     */
    fun getLegalRequirementsUrl(brand: String, shortCode: String): String {
        return if (shortCode.isEmpty()) {
            "${ServerConfig.getBaseUrl()}$LEGAL_REQUIREMENTS_SERVICES_URL$brand"
        } else {
            "${ServerConfig.getBaseUrl()}$LEGAL_REQUIREMENTS_SERVICES_URL$brand/$shortCode"
        }
    }

    /**
     * Status mapping: 200 with a non-empty list means success, and 200 with an empty list means
     * missing. A parse failure also counts as missing, because parseLegalRequirementsResponse
     * returns an empty list on any exception. 404 means missing, while 500 and any other code mean
     * failed, with a Throwable naming the code.
     */
    private fun manageResponseErrorCode(
        response: Response,
        callback: LoadLegalRequirementsCallback
    ) {
        when (response.code) {
            200 -> {
                // The body is read here, on the calling thread, before anything is posted, so the
                // closeResponse call at the end never closes a body that is still unread.
                val legalRequirements = parseLegalRequirementsResponse(response)

                if (legalRequirements.isEmpty()) {
                    mainHandler.post { callback.onDownloadMissing() }
                } else {
                    mainHandler.post { callback.onDownloadSuccess(legalRequirements) }
                }
            }
            404 -> mainHandler.post { callback.onDownloadMissing() }
            500 -> mainHandler.post {
                callback.onDownloadFailed(
                    Throwable("500 - Internal Server error")
                )
            }
            else -> mainHandler.post {
                callback.onDownloadFailed(
                    Throwable("Unknown fail reason. http code:${response.code}")
                )
            }
        }

        // This runs for every status code, after any reading of the body has finished.
        closeResponse(response)
    }

    /**
     * This dispatches the same analytics event as the requirement lookups, then asks for the whole
     * bundle, so the server can answer 304 when nothing has changed.
     */
    fun makeCachedLegalDocumentRequest(
        brand: String,
        callerClassName: String
    ) {
        EventDispatcher.instance.let {
            val event = LegalRequirementEvent(callerClassName)

            if (EventDispatcher.isValid(event)) it.dispatchEvent(event)
        }

        val url = getCachedLegalDocumentsUrl(brand)

        // Append the ETag header to avoid spending time when the cached legal doesn't change
        val headers = HashMap(getHeaders())
        // The value is the bundle ETag saved by the last successful 200 reply, or an empty string
        // if none has been stored yet.
        headers["If-None-Match"] = getCachedDocumentLegalUrlETag()

        val httpRequest = HttpRequest(url, headers)

        // Sent as the android_version query parameter with a fixed value. The requirement and PDF
        // requests pass null and send no parameters.
        val getParams = HashMap<String, String>()
        getParams[ANDROID_VERSION_GET_PARAM] = "2.20.0+1"

        try {
            httpRequest.enqueue(
                getParams,
                object : Callback {
                    // Failures are only logged: there is no retry, and the existing cache and ETag
                    // stay as they are.
                    override fun onFailure(call: Call, e: IOException) {
                        showErrorLog(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        manageCachedLegalDocumentResponse(response, cachedLegalDocumentsStoreManager)
                    }
                }
            )
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }
    }

    /**
     * A 200 reply replaces the whole cache. If parsing throws, the response is closed and the
     * method returns before clear, so the old links and ETag survive. A 304 leaves everything
     * untouched, and other codes are only logged.
     */
    fun manageCachedLegalDocumentResponse(
        response: Response,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        when (response.code) {
            200 -> {
                val cachedLegalDocumentsContainer = try {
                    parseCachedLegalDocumentResponse(response)
                } catch (e: Exception) {
                    closeResponse(response)
                    return
                }

                // Clearing happens only after a successful parse and before storing, so links from
                // an earlier bundle that are missing from this one do not linger.
                cachedStoreManager.clear()

                // Add the received data in the cache storage
                storeCachedLegalDocumentLinks(
                    cachedLegalDocumentsContainer.first,
                    cachedStoreManager,
                )
                storeCachedLegalPdfLinks(
                    cachedLegalDocumentsContainer.second,
                    cachedStoreManager,
                )
                // When the reply has no etag header, an empty string is stored and sent as
                // If-None-Match on the next request.
                storeCachedDocumentLegalUrlETag(response.header("etag") ?: "")

                // Start PDF download
                makePdfDocumentRequest(cachedLegalDocumentsContainer.second, cachedStoreManager)
            }
            404 -> showErrorLog(Exception("404"))
            304 -> {
                VitalLogger.debug(TAG, "No data changes on the server")
            }
            500 -> showErrorLog(Exception("500 - Internal Server error"))
            else -> showErrorLog(Exception("Unknown fail reason. http code: ${response.code}"))
        }

        // Reached by every status except the parse-failure path, which closes the response itself
        // before returning.
        closeResponse(response)
    }

    /**
     * Unlike the other requests, this one dispatches no analytics event and sends no ETag. A 200
     * reply overwrites the stored event-list URL every time.
     */
    fun makeEventListLegalDocumentRequest(brand: String) {
        val url = getEventListLegalDocumentsUrl(brand)
        val httpRequest = HttpRequest(url, getHeaders())

        val getParams = HashMap<String, String>()
        getParams[ANDROID_VERSION_GET_PARAM] = "2.20.0+1"

        try {
            httpRequest.enqueue(
                getParams,
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        showErrorLog(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        manageEventListLegalDocumentResponse(response)
                    }
                }
            )
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }
    }

    /**
     * Each link gets its own independent request, so replies may finish in any order. Each reply
     * writes only its own file and its own ETag key, both derived from generatePdfName.
     */
    fun makePdfDocumentRequest(
        listOfPdf: ArrayList<CachedLegalPdfLink>,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        for (pdfLink in listOfPdf) {
            val pdfName = generatePdfName(pdfLink)
            val headers = HashMap(getHeaders())

            // Append the ETag header to avoid spending time when the cached legal doesn't change
            val etag = getCachedPdfLegalUrlETag(cachedStoreManager, pdfName)

            // NO_ETAG is stored when a PDF reply carried no etag header. Such PDFs are always
            // fetched in full, because no If-None-Match header is sent for them.
            if (etag != NO_ETAG) {
                headers["If-None-Match"] = etag
            }
            val httpRequest = HttpRequest(pdfLink.pdfUrl, headers)

            try {
                httpRequest.enqueue(
                    null,
                    object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            showErrorLog(e)
                        }

                        override fun onResponse(call: Call, response: Response) {
                            manageCachedPdfDocumentResponse(pdfLink, response, cachedStoreManager)
                        }
                    }
                )
            } catch (e: MalformedURLException) {
                showErrorLog(e)
            } catch (e: CharacterCodingException) {
                showErrorLog(e)
            }
        }
    }

    /**
     * Only a 200 writes the file and ETag. A 304 or any error just closes the response, keeping
     * the existing file and its stored ETag. The file is saved before the ETag, so if saving
     * throws, the old ETag is not replaced.
     */
    fun manageCachedPdfDocumentResponse(
        cachedLegalPdfLink: CachedLegalPdfLink,
        response: Response,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        if (response.code != 200) {
            closeResponse(response)
            return
        }

        val pdfName = generatePdfName(cachedLegalPdfLink)

        savePdfFileOnCacheDir(pdfName, response)

        // header() returns the last value and headers() the list, so this check ensures the list
        // has at least one entry, and its first value is the one stored.
        if (response.header("etag") != null) {
            storeCachedPdfLegalUrlETag(
                cachedStoreManager,
                pdfName,
                response.headers("etag")[0]
            )
        } else {
            storeCachedPdfLegalUrlETag(cachedStoreManager, pdfName, NO_ETAG)
        }
    }

    /**
     * Example: language "en" with pdfUrl "a/b/terms.pdf" gives "en_terms.pdf". Two links sharing a
     * language and a last path segment map to the same file and the same ETag key.
     */
    fun generatePdfName(cachedLegalPdfLink: CachedLegalPdfLink): String {
        return "${cachedLegalPdfLink.language}_${cachedLegalPdfLink.pdfUrl.split("/").last()}"
    }

    /**
     * With a null body nothing is opened or written. use closes the input stream, and
     * copyInputStreamToFile closes the file stream, even if copying throws.
     */
    fun savePdfFileOnCacheDir(fileName: String, response: Response) {
        val inputStream = response.body?.byteStream()
        val file = File(getCacheDir(), fileName)

        inputStream?.use {
            copyInputStreamToFile(file, it)
        }
    }

    private fun copyInputStreamToFile(file: File, inputStream: InputStream) {
        // The file is overwritten from the start, replacing any earlier copy with the same name.
        file.outputStream().use { inputStream.copyTo(it) }
    }

    /**
     * Uses the external cache directory when external storage reports MEDIA_MOUNTED, and the
     * internal cache directory otherwise.
     */
    fun getCacheDir(): File {
        val context = AppContextHolder.get()

        val cacheDir: File = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir
        } else {
            context.cacheDir
        }

        return cacheDir
    }

    /**
     * The links are stored under the application's current branding name, not under the brand
     * argument that was sent in the request URL.
     */
    fun storeCachedLegalPdfLinks(
        cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink>,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        val brandingName = getBrandingName()
        cachedStoreManager.storePdfLinks(
            brandingName,
            cachedLegalPdfLinks.toTypedArray()
        )
    }

    fun getBrandingName(): String {
        return PrireRoApplication.INSTANCE.brandingName
    }

    /**
     * A 200 reply stores whatever parseEventListLegalDocumentResponse returns, including an empty
     * string. Every other code is only logged, so the previously stored URL is kept.
     */
    fun manageEventListLegalDocumentResponse(response: Response) {
        when (response.code) {
            200 -> {
                val eventListLegalDocumentUrl = parseEventListLegalDocumentResponse(response)

                storeEventListLegalDocumentLink(eventListLegalDocumentUrl)
            }
            404 -> showErrorLog(Exception("404"))
            500 -> showErrorLog(Exception("500 - Internal Server error"))
            else -> showErrorLog(Exception("Unknown fail reason. http code: ${response.code}"))
        }

        closeResponse(response)
    }

    /**
     * Returns an empty string when the body is null or when the "url" field is JSON null.
     * Otherwise it returns the field's text.
     */
    fun parseEventListLegalDocumentResponse(response: Response): String {
        var eventListLegalDocumentUrl = ""

        if (response.body != null) {
            val objectMapper = ObjectMapperFactory.getMapper()
            val documentJson = objectMapper.readValue(response.body!!.string(), JsonNode::class.java)

            if (!documentJson.get("url").isNull) {
                eventListLegalDocumentUrl = documentJson.get("url").asText()
            }
        }

        return eventListLegalDocumentUrl
    }

    /**
     * Returns (HTML links, PDF links). HTML links are parsed before PDF links. Any exception is
     * logged and then rethrown.
     * A null body yields two empty lists.
     */
    fun parseCachedLegalDocumentResponse(
        response: Response
    ): Pair<ArrayList<CachedLegalDocumentLink>, ArrayList<CachedLegalPdfLink>> {

        var cachedLegalDocumentsLinks: ArrayList<CachedLegalDocumentLink> = ArrayList()
        var cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink> = ArrayList()

        if (response.body != null) {
            try {
                val objectMapper = ObjectMapperFactory.getMapper()
                val cachedLegalDocumentsContainer = objectMapper.readValue(
                    response.body!!.bytes(),
                    CachedLegalDocumentsContainer::class.java
                )
                cachedLegalDocumentsLinks = parseCachedLegalDocumentLinks(
                    cachedLegalDocumentsContainer.listOfLinks
                )
                cachedLegalPdfLinks = parseCachedLegalPdfLinks(
                    cachedLegalDocumentsContainer.listOfPdf
                )
            } catch (e: Exception) {
                showErrorLog(e)
                // Rethrowing is what makes manageCachedLegalDocumentResponse return before
                // clearing the store.
                throw e
            }
        } else {
            showErrorLog(Exception("Legal Document response body is NULL!"))
        }

        return Pair(cachedLegalDocumentsLinks, cachedLegalPdfLinks)
    }

    /**
     * Each outer field becomes one link, in JSON field order. Example: {"k1":{"en":"A","fr":"B"}}
     * gives CachedLegalDocumentLink("k1", [("en","A"), ("fr","B")]). A node that is not an object
     * has no fields and yields an empty list.
     */
    fun parseCachedLegalDocumentLinks(
        listOfLinksJsonNode: JsonNode
    ): ArrayList<CachedLegalDocumentLink> {

        val cachedLegalDocumentsLinks: ArrayList<CachedLegalDocumentLink> = ArrayList()
        val iterator = listOfLinksJsonNode.fields()

        var entry: MutableMap.MutableEntry<String, JsonNode>
        var locale: String
        var translations: JsonNode
        while (iterator.hasNext()) {
            entry = iterator.next()
            locale = entry.key
            translations = entry.value

            val listOfTranslations = parseCachedLegalDocumentData(translations)
            cachedLegalDocumentsLinks.add(
                CachedLegalDocumentLink(
                    locale,
                    listOfTranslations
                )
            )
        }

        return cachedLegalDocumentsLinks
    }

    /**
     * Each field key becomes the language and its value's asText becomes the data, in JSON field
     * order.
     */
    fun parseCachedLegalDocumentData(
        htmlDataTranslationsJsonNode: JsonNode
    ): ArrayList<CachedLegalDocumentData> {

        val listOfTranslations: ArrayList<CachedLegalDocumentData> = ArrayList()
        val iterator = htmlDataTranslationsJsonNode.fields()

        var entry: MutableMap.MutableEntry<String, JsonNode>
        var language: String
        var data: String
        while (iterator.hasNext()) {
            entry = iterator.next()
            language = entry.key
            data = entry.value.asText()

            listOfTranslations.add(
                CachedLegalDocumentData(
                    language,
                    data
                )
            )
        }

        return listOfTranslations
    }

    /**
     * Unlike listOfLinks, this node may be absent, and a null node gives an empty list. Example:
     * {"en":"a/b/t.pdf"} gives [CachedLegalPdfLink("en", "a/b/t.pdf")].
     */
    fun parseCachedLegalPdfLinks(
        listOfPdfJsonNode: JsonNode?
    ): ArrayList<CachedLegalPdfLink> {

        if (listOfPdfJsonNode == null) return ArrayList(0)

        val cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink> = ArrayList()
        val iterator = listOfPdfJsonNode.fields()

        var entry: MutableMap.MutableEntry<String, JsonNode>
        var pdfLanguage: String
        var pdfUrl: String
        while (iterator.hasNext()) {
            entry = iterator.next()
            pdfLanguage = entry.key
            pdfUrl = entry.value.asText()

            cachedLegalPdfLinks.add(CachedLegalPdfLink(pdfLanguage, pdfUrl))
        }

        return cachedLegalPdfLinks
    }

    /**
     * Calls storeHtmlDocument once per link, in list order, after the store has already been
     * cleared by the caller.
     */
    fun storeCachedLegalDocumentLinks(
        cachedLegalDocumentLinks: ArrayList<CachedLegalDocumentLink>,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        for (cachedLegalDocumentLink in cachedLegalDocumentLinks) {
            cachedStoreManager.storeHtmlDocument(cachedLegalDocumentLink)
        }
    }

    /**
     * apply updates the in-memory preferences immediately and writes them to disk in the
     * background.
     */
    fun storeEventListLegalDocumentLink(eventListDocumentUrl: String) {
        val editor = sharedPreferences.edit()
        editor.putString(LEGAL_EVENT_LIST_URL_PREF, eventListDocumentUrl)
        editor.apply()
    }

    /**
     * Returns an empty string when no URL has been stored yet.
     */
    fun getStoredEventListLegalDocumentLink(): String? {
        return sharedPreferences.getString(LEGAL_EVENT_LIST_URL_PREF, "")
    }

    fun storeCachedDocumentLegalUrlETag(eTag: String) {
        val editor = sharedPreferences.edit()
        editor.putString(CACHED_LEGAL_DOCUMENTS_ETAG_PREF, eTag)
        editor.apply()
    }

    fun getCachedDocumentLegalUrlETag(): String {
        return sharedPreferences.getString(CACHED_LEGAL_DOCUMENTS_ETAG_PREF, "") ?: ""
    }

    override fun storeAppLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>) {
        val editor = sharedPreferences.edit()
        editor.putStringSet(APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, legalRequirementIds)
        editor.apply()
    }

    /**
     * Returns an empty set when nothing is stored. The result is a fresh HashSet, so callers can
     * change it without touching the set held by SharedPreferences.
     */
    override fun getAppLegalRequirementsAcceptedIds(): Set<String> {
        return HashSet(
            sharedPreferences.getStringSet(APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, null)
                ?: emptySet()
        )
    }

    override fun storeEventLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>) {
        val editor = sharedPreferences.edit()
        editor.putStringSet(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, legalRequirementIds)
        editor.apply()
    }

    /**
     * Same copy and default rules as the app set, but kept under a separate key.
     */
    override fun getEventLegalRequirementsAcceptedIds(): Set<String> {
        return HashSet(
            sharedPreferences.getStringSet(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, null)
                ?: emptySet()
        )
    }

    /**
     * After removal, getEventLegalRequirementsAcceptedIds returns an empty set. The app-level ids
     * are not affected.
     */
    override fun clearEventLegalRequirementsAcceptedIds() {
        val editor = sharedPreferences.edit()
        editor.remove(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF)
        editor.apply()
    }

    /**
     * Per-PDF ETags live in the store manager keyed by generated file name, while the single
     * bundle ETag lives in sharedPreferences.
     */
    fun storeCachedPdfLegalUrlETag(
        cachedStoreManager: CachedLegalDocumentsStoreManager,
        pdfName: String,
        eTag: String
    ) {
        cachedStoreManager.storeETag(pdfName, eTag)
    }

    fun getCachedPdfLegalUrlETag(
        cachedStoreManager: CachedLegalDocumentsStoreManager,
        pdfName: String
    ): String {
        return cachedStoreManager.getETag(pdfName)
    }

    /**
     * Example: base URL B and brand "x" give B + "legal/documents/x/cache-all".
     */
    fun getCachedLegalDocumentsUrl(brand: String): String {
        return (
            ServerConfig.getBaseUrl() +
                CACHED_LEGAL_DOCUMENTS_SERVICE_URL +
                brand +
                "/cache-all"
            )
    }

    /**
     * Example: base URL B and brand "x" give B + "legal/documents/x/event-list".
     */
    fun getEventListLegalDocumentsUrl(brand: String): String {
        return (
            ServerConfig.getBaseUrl() +
                CACHED_LEGAL_DOCUMENTS_SERVICE_URL +
                brand +
                "/event-list"
            )
    }

    /**
     * Each call returns a new map, so callers can add If-None-Match to their own copy without
     * affecting other requests.
     */
    fun getHeaders(): HashMap<String, String> {
        val deviceLanguage = getLocaleDefaultWithDashInsteadOfUnderscore()

        val headers = HashMap<String, String>()
        headers["Accept-Language"] = deviceLanguage
        headers["platform"] = PLATFORM_HEADER

        return headers
    }

    /**
     * Example: a default locale of en_US gives "en-US", the form sent in Accept-Language.
     */
    fun getLocaleDefaultWithDashInsteadOfUnderscore(): String {
        return Locale.getDefault().toString().replace('_', '-')
    }

    /**
     * Any exception, including a null body hitting the !!, is logged and turned into an empty
     * list, which the caller reports as onDownloadMissing.
     */
    fun parseLegalRequirementsResponse(response: Response): ArrayList<LegalRequirement> {
        return try {
            val objectMapper = ObjectMapperFactory.getMapper()
            val legalRequirements =
                objectMapper.readValue(response.body!!.string(), LegalRequirements::class.java)

            ArrayList(legalRequirements.legalRequirements)
        } catch (e: Exception) {
            showErrorLog(e)
            ArrayList()
        }
    }

    /**
     * Closing is skipped when there is no body.
     */
    fun closeResponse(response: Response) {
        if (response.body != null) {
            response.body!!.close()
        }
    }

    /**
     * The exception message may be null, and the exception itself is always passed to the logger.
     */
    fun showErrorLog(exception: Exception) {
        VitalLogger.error(TAG, exception.message, exception)
    }

    /**
     * The preference key strings must stay stable, because values saved under an old key would no
     * longer be read.
     */
    companion object {
        const val ANDROID_VERSION_GET_PARAM = "android_version"
        private const val ENCRYPTED_SHARED_PREFERENCES = "legal_encrypted_shared_prefs"
        const val LEGAL_REQUIREMENTS_SERVICES_URL = "legal/requirements/"
        const val APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF =
            "reraa17_app_legal_requirements_accepted_ids"
        const val EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF =
            "reraa17_event_legal_requirements_accepted_ids"
        const val LEGAL_EVENT_LIST_URL_PREF = "reraa17_legal_event_list_url"
        const val CACHED_LEGAL_DOCUMENTS_ETAG_PREF =
            "reraa17_cached_legal_documents_etag"
        const val PLATFORM_HEADER = "android"
        /**
         * A sentinel stored in place of a real ETag and compared by value in
         * makePdfDocumentRequest.
         */
        const val NO_ETAG = "no_etag"

        const val CACHED_LEGAL_DOCUMENTS_SERVICE_URL = "legal/documents/"
        private const val TAG = "LegalRequirementsManager"
    }
}
