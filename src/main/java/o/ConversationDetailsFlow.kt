/*
 * Turns a flow of JSON strings into a flow of conversation details: each collection wraps the
 * downstream collector, so strings are parsed as they arrive.
 */
package o

import com.prirero.android.models.navdoc.MessageNavDoc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationDetailsFlow(
    private val source: Flow<String>,
    private val ref: ConversationDetailsType
) : Flow<MessageNavDoc.ConversationDetails> {
    override suspend fun collect(collector: FlowCollector<MessageNavDoc.ConversationDetails>) =
        source.collect(ConversationDetailsCollector(collector, ref))
}
