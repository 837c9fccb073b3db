/*
 * Converts the loader's data source into a string-keyed map with the shared object mapper, then
 * emits that map once to the collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory

import kotlinx.coroutines.flow.FlowCollector

class ConvertSourceLambda(
        private val loader: SourceLoader,
        private val reference: TypeReference<Map<String, Any>>
) {

    val invoke: suspend (FlowCollector<Any>) -> Unit = { collector ->
        collector.emit(ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, reference))
    }
}
