/*
 * Loads a list of BlockInfo from a cached repository response and emits it once. The observed
 * responses lose consecutive duplicates, then null responses and null JSON are dropped, and each
 * JSON string is decoded with Jackson.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import core.ContentLoader

class BlockListFetcher(
    private val companion: ContentLoader,
    private val path: String,
) {
    suspend operator fun invoke(collector: FlowCollector<List<BlockInfo<*, *>>?>) {
        val flow =
            companion.repository
                .api().observe(
                    path,
                    0,
                    (companion.event?.appEIDPID ?: ""),
                ).distinctUntilChanged()
        val flow1 =
            DecodedBlockFlow(
                RetryPathFlow(flow),
                object : TypeReference<List<BlockInfo<*, *>>>() {},
            ).flowOn(
                companion.dispatcher,
            )
        // firstOrNull stops collecting after the first decoded list; if the source completes
        // without any usable JSON, null is emitted instead.
        collector.emit(flow1.firstOrNull())
    }
}
