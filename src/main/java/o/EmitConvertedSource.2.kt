/*
 * Converts a loader's data source object to the type in the type reference through the shared
 * mapper, then emits the converted value.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits converted source data
 */
suspend inline fun <T> FlowCollector<T>.emitConvertedSource(
    dsl: SourceLoader,
    ref: TypeReference<*>
) {
    val result = ObjectMapperFactory.getMapper().convertValue(dsl.dataSource.source, ref) as T
    emit(result)
}
