/*
 * Caches legal content in one SharedPreferences file: HTML document links keyed by their URL, PDF
 * link arrays keyed by branding name, and ETags keyed by file name, all sharing one key space.
 * Writes serialize with Jackson and save through apply. Reads deserialize and fall back to an
 * empty link or an empty array when a key is missing or parsing fails, reporting the failure.
 * clear removes every entry of every kind.
 */
package com.prirero.android.legalrequirements

import android.content.SharedPreferences
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.legalrequirements.data.CachedLegalDocumentLink
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import com.prirero.android.utils.ObjectMapperFactory
import o.ErrorReporter
import shared.AppConfig

class CachedLegalDocumentsStoreManager @JvmOverloads constructor(
    private val sharedPreferences: SharedPreferences = AppConfig.preferences(CACHED_LEGAL_DOCUMENT_NAME),
) {

    companion object {
        private const val CACHED_LEGAL_DOCUMENT_NAME = "CachedLegalDocuments"
    }

    /**
     * Serialization errors reach the caller here, while the read methods catch their own errors.
     */
    @Throws(JsonProcessingException::class)
    fun storeHtmlDocument(cachedLegalDocumentLink: CachedLegalDocumentLink) {
        val editor = sharedPreferences.edit()
        editor.putString(
            cachedLegalDocumentLink.url,
            ObjectMapperFactory.getMapper().writeValueAsString(cachedLegalDocumentLink),
        )
        // apply saves in the background, so this call returns before the write reaches disk.
        editor.apply()
    }

    fun getHtmlDocument(url: String): CachedLegalDocumentLink {
        return try {
            val string = sharedPreferences.getString(url, null)
            val link: CachedLegalDocumentLink? = if (string != null) {
                val objectMapper = ObjectMapperFactory.getMapper()
                objectMapper.readValue(
                    string,
                    object : TypeReference<CachedLegalDocumentLink>() {},
                )
            } else {
                null
            }
            // A missing key gives a fresh empty link rather than null, so callers get the same
            // result for "never stored" and "unreadable".
            link ?: CachedLegalDocumentLink()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            CachedLegalDocumentLink()
        }
    }

    @Throws(JsonProcessingException::class)
    fun storePdfLinks(brandingName: String, cachedLegalPdfLinks: Array<CachedLegalPdfLink>) {
        val editor = sharedPreferences.edit()
        editor.putString(brandingName, ObjectMapperFactory.getMapper().writeValueAsString(cachedLegalPdfLinks))
        editor.apply()
    }

    fun getPdfLinks(brandingName: String): Array<CachedLegalPdfLink> {
        return try {
            val string = sharedPreferences.getString(brandingName, null)
            val links: Array<CachedLegalPdfLink>? = if (string != null) {
                val objectMapper = ObjectMapperFactory.getMapper()
                objectMapper.readValue(
                    string,
                    object : TypeReference<Array<CachedLegalPdfLink>>() {},
                )
            } else {
                null
            }
            // With no stored array the caller gets an empty array, never null.
            links ?: arrayOf()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            arrayOf()
        }
    }

    fun storeETag(fileName: String, eTag: String) {
        val editor = sharedPreferences.edit()
        editor.putString(fileName, eTag)
        editor.apply()
    }

    fun getETag(fileName: String): String {
        // Because the default is an empty string, an ETag that was never stored comes back as "".
        return sharedPreferences.getString(fileName, "")!!
    }

    /**
     * Removes the cached documents, PDF links and ETags together, since they share one preferences
     * file.
     */
    fun clear() {
        val editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
    }
}
