/*
 * Decodes each JSON string it receives into ConversationDetails with the ApiClient mapper and
 * forwards the result downstream; a parse exception propagates out of emit.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.navdoc.MessageNavDoc
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingCollector(
    private val collector: FlowCollector<MessageNavDoc.ConversationDetails>,
    private val reference: TypeReference<MessageNavDoc.ConversationDetails>
) : FlowCollector<String> {
    override suspend fun emit(value: String) = ApiClient.mapper.readValue(value, reference)
        .let { collector.emit(it) }
}
