/*
 * Serializable pair of a language and its HTML content, both defaulting empty.
 */
package com.prirero.android.legalrequirements.data

import java.io.Serializable

data class CachedLegalDocumentData(
        val language: String = "",
        val htmlContent: String = ""
): Serializable
