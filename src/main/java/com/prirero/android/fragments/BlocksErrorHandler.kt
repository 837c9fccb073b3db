/*
 * Block loading error path: it empties the fragment's block list, then sends the throwable to
 * ErrorReporter.
 */
package com.prirero.android.fragments

import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import o.ErrorReporter

internal suspend fun BlocksNavFragment.onBlocksError(it: FlowCollector<List<BlockInfo<*, *>>?>, e: Throwable) {
    blocks = listOf()
    ErrorReporter.report(e)
}
