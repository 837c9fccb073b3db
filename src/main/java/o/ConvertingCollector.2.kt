/*
 * Adapts a flow collector. Each value emitted to it is converted by the shared ObjectMappers
 * mapper into NoteParentInfo, using the given type reference, and then emitted to the wrapped
 * collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo
import kotlinx.coroutines.flow.FlowCollector

class ConvertingCollector<T>(
    private val collector: FlowCollector<NoteParentInfo>,
    private val reference: TypeReference<NoteParentInfo>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(ObjectMappers.mapper().convertValue(value, reference))
    }
}
