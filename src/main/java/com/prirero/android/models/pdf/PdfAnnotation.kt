package com.prirero.android.models.pdf

import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

/** One highlight or note of a document as the server keeps it; page numbers start at 1. */
data class PdfAnnotation(
    val page: Int = 1,
    val rects: List<QuadPoints> = emptyList(),
    val type: String = "",
    val date: Long = 0L,
    val contents: String? = null,
    val pdfRect: PdfRect? = null,
    val user: String = "",
    val notePosX: Float? = null,
    val notePosY: Float? = null,
) : Serializable {
    /** The rectangle a highlight covers. */
    @get:JsonIgnore
    val highlightPdfRect: PdfRect? get() = pdfRect
}
