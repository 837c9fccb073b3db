/*
 * Parses each upstream JSON string into conversation details with the shared mapper and passes the
 * result to the wrapped collector.
 */
package o

import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationDetailsCollector<T>(
    private val collector: FlowCollector<MessageNavDoc.ConversationDetails>,
    private val ref: ConversationDetailsType
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a String fails this cast with ClassCastException.
        val json = value as String
        val result = ObjectMapperFactory.getMapper().readValue(json, ref)
        collector.emit(result)
    }
}
