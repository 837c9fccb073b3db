/*
 * Computes a height for content from its loaded size and the width it is given. Before that size
 * is loaded, it returns null instead.
 */
package com.prirero.android.offline

import kotlin.math.max
import support.FragmentState
import o.SizeMode
import o.SizeUtils

internal class MaxHeightLambda(private val fragmentState: FragmentState, private val availableWidth: Int) : () -> Float? {
    override fun invoke(): Float? {
        return ((fragmentState.sizeHost as SizeMode).sizeState() as? FragmentState.Sized.Loaded)?.let {
            val packedSize = it.size.packedValue()
            // Height divided by width. For example, content 100 wide and 200 tall gives 2, so a
            // width of 400 yields min(800, 186.05) = 186.05.
            val aspectRatio = SizeUtils.getHeight(packedSize) / SizeUtils.getWidth(packedSize)
            val width = availableWidth.toFloat()
            // Follows the content's aspect ratio, at least 45 and at most width / 2.15
            max(45f, minOf(aspectRatio * width, width / 2.15f))
        }
    }
}
