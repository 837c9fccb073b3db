/*
 * Builds the callback for loaded blocks, which stores the list on the fragment before setupView
 * uses it with the bundle.
 */
package com.prirero.android.fragments

import android.os.Bundle
import com.prirero.android.models.block.BlockInfo

internal fun blocksListHandler(
        fragment: BlocksNavFragment,
        bundle: Bundle
): (List<BlockInfo<*, *>>) -> Unit = {
    fragment.blocks = it
    fragment.setupView(it, bundle)
}
