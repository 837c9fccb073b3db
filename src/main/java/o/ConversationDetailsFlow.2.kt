/*
 * Wraps an untyped flow so that, on collection, each upstream value is parsed as a JSON string
 * into conversation details by JsonDecodingCollector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.navdoc.MessageNavDoc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationDetailsFlow(
    private val flow: Flow<Any?>,
    private val typeReference: TypeReference<MessageNavDoc.ConversationDetails>
) : Flow<MessageNavDoc.ConversationDetails> {

    override suspend fun collect(collector: FlowCollector<MessageNavDoc.ConversationDetails>) {
        flow.collect(JsonDecodingCollector(collector, typeReference))
    }
}
