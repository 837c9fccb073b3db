package com.prirero.android.models.pdf

import java.io.Serializable

/** The four corners of a highlighted line: upper left, upper right, lower left, lower right. */
data class QuadPoints(
    val x1: Float = 0f,
    val y1: Float = 0f,
    val x2: Float = 0f,
    val y2: Float = 0f,
    val x3: Float = 0f,
    val y3: Float = 0f,
    val x4: Float = 0f,
    val y4: Float = 0f,
) : Serializable
