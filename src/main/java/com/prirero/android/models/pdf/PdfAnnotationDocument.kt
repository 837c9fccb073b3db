package com.prirero.android.models.pdf

import java.io.Serializable

/** The annotations of one document, as the server sends them. */
data class PdfAnnotationDocument(
    val id: String? = null,
    val annotations: List<PdfAnnotation> = emptyList(),
) : Serializable
