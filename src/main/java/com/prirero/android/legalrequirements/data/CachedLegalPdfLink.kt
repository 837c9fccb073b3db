package com.prirero.android.legalrequirements.data

/**
 * A legal PDF of one language.
 */
data class CachedLegalPdfLink(
    val language: String = "",
    val pdfUrl: String = ""
)
