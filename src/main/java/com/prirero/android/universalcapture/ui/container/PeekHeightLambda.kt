/*
 * Maps the sheet holder's current anchor to a peek height, reading the state anew on every call.
 */
package com.prirero.android.universalcapture.ui.container

import common.SheetAnchor
import common.SheetDimensions
import common.SheetHolder
import common.State

/**
 * Peek height of the bottom sheet for the current anchor.
 */
internal class PeekHeightLambda(private val sheetHolder: State<SheetHolder>) : Function0<SheetDimensions> {
    override fun invoke(): SheetDimensions {
        // Only a Peek anchor yields a nonzero height of 56; a Hidden anchor and a null anchor both
        // give 0.
        val peekHeight = when (sheetHolder.value.anchor) {
            is SheetAnchor.Hidden -> SheetDimensions(0f)
            is SheetAnchor.Peek -> SheetDimensions(56f)
            null -> SheetDimensions(0f)
        }
        return peekHeight
    }
}
