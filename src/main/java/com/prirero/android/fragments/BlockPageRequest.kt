/*
 * Performs one GET through the companion's request call and emits the Jackson-decoded BlockInfo
 * list to the collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory
import o.UserInfoDeserializer

class BlockPageRequest(
    private val companion: UserInfoDeserializer.Companion,
    private val path: String,
    private val params: Map<String, Any>,
    private val flag: Boolean,
    private val typeReference: TypeReference<List<BlockInfo<*, *>>>,
) {
    suspend operator fun invoke(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // The cast requires request to return a String; any other result throws ClassCastException
        // before anything is emitted.
        val req =
            companion.request("GET", path, null, params, flag) as String
        // A parse error from readValue propagates, so nothing is emitted.
        collector.emit(ObjectMapperFactory.getMapper().readValue(req, typeReference))
    }
}
