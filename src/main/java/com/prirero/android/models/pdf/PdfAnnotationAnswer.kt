package com.prirero.android.models.pdf

import java.io.Serializable

/** The server's answer to a saved annotation document: "created" with the new id, or "updated". */
data class PdfAnnotationAnswer(
    val documentStatus: String? = null,
    val documentId: String? = null,
) : Serializable
