package com.prirero.android.models.pdf

import java.io.Serializable

/** A rectangle in PDF page coordinates (origin at the lower left). */
data class PdfRect(
    val lowerLeftY: Float = 0f,
    val upperRightY: Float = 0f,
    val lowerLeftX: Float = 0f,
    val upperRightX: Float = 0f,
) : Serializable
