package com.prirero.android.models.pdf

/** The annotation kinds a document nav doc allows ("annotations") and the server keeps. */
enum class PdfAnnotationType(val stringValue: String) {
    HIGHLIGHT("highlight"),
    TEXT("text"),
}
