/*
 * Wraps a string flow so that collecting it yields ConversationDetails, decoding each emission
 * through JsonDecodingCollector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.navdoc.MessageNavDoc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingFlow(
    private val flow: Flow<String>,
    private val reference: TypeReference<MessageNavDoc.ConversationDetails>
) : Flow<MessageNavDoc.ConversationDetails> {

    /**
     * Nothing is read or decoded until collect is called.
     */
    override suspend fun collect(collector: FlowCollector<MessageNavDoc.ConversationDetails>) =
        flow.collect(JsonDecodingCollector(collector, reference))
}
