package com.prirero.android.legalrequirements.data

/**
 * The HTML of a legal document, by language, stored under the document's URL.
 */
data class CachedLegalDocumentLink(
    val url: String = "",
    val cachedLegalDocumentData: List<CachedLegalDocumentData> = emptyList()
)
