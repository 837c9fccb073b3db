/*
 * Converts a loader's already-loaded data source into the type named by a Jackson type reference,
 * then emits that value once to the collector.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.convertSource(
		loader: SourceLoader,
		typeRef: TypeReference<*>
) {
	val mapper = ObjectMapperFactory.getMapper()

	// Jackson's convertValue returns null for a null source, which the nullable collector accepts.
	val data = mapper.convertValue(loader.dataSource.source, typeRef)
	emit(data)
}
