package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Parses each JSON string into the type given by the TypeReference.
 * @param collector is the collector to pass the parsed values to as they come.
 * @param reference is the type reference the JSON is parsed to.
 */
class NoteDocumentCollector(private val collector: FlowCollector<NoteDocument>, private val reference: TypeReference<NoteDocument>) : FlowCollector<String?> {
    /**
     * Parsing runs once per emitted string; a parse failure throws out of emit and ends the
     * collection.
     */
    override suspend fun emit(it: String?) {
        collector.emit (
            ObjectMapperFactory.getMapper().readValue(
                it,
                reference
            )
        );
    }
}
