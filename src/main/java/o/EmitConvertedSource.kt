package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory

import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts the loader's data source to [typeRef] and emits the result.
 */
class EmitConvertedSource(private val loader: SourceLoader, private val typeRef: TypeReference<*>) {
    suspend fun collectTo(collector: FlowCollector<Any?>) {
        // Converts the in-memory source object, with no JSON text step; a mismatch with typeRef
        // throws before anything is emitted.
        val payload = ObjectMapperFactory.getMapper()
            .convertValue(loader.dataSource.source, typeRef)
        collector.emit(payload)
    }
}
