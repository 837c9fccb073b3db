/*
 * Flow of NoteDocument built over an untyped source flow. Each collection collects the source
 * again and passes every element to a ReadValueEmitter holding the target collector and type
 * reference.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoteDocumentFlow(
    private val flow: Flow<Any>,
    private val reference: TypeReference<NoteDocument>,
) : Flow<NoteDocument> {

    override suspend fun collect(collector: FlowCollector<NoteDocument>) {
        flow.collect(ReadValueEmitter(collector, reference))
    }
}
