/*
 * Turns a flow of JSON strings into a flow of parsed note documents.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoteDocumentFlow(private val source: Flow<String?>, private val reference: TypeReference<NoteDocument>) : Flow<NoteDocument> {
    override suspend fun collect(collector: FlowCollector<NoteDocument>) {
        // Each collect call collects the source anew, parsing strings one by one.
        source.collect(
                NoteDocumentCollector(collector, reference)
        )
    }
}
