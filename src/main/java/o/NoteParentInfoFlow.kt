/*
 * Flow of NoteParentInfo built over an untyped source flow. Each collection collects the source
 * again, and a ConvertingCollector converts every element with the type reference before handing
 * it on.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoteParentInfoFlow(
    private val flow: Flow<Any>,
    private val reference: TypeReference<NoteParentInfo>,
) : Flow<NoteParentInfo> {

    override suspend fun collect(collector: FlowCollector<NoteParentInfo>) {
        flow.collect(ConvertingCollector(collector, reference))
    }
}
