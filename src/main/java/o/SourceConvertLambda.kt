/*
 * Emits a single note document converted from the loader's current data source.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class SourceConvertLambda(private val loader: SourceLoader, private val reference: TypeReference<NoteDocument>) {
    suspend operator fun invoke(collector: FlowCollector<NoteDocument>) {
        // convertValue maps the in-memory source object to the referenced type; no JSON text is
        // read.
        collector.emit(ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, reference))
    }
}
