package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles in-memory data-source requests.
 *
 * Concerns:
 * - Convert the loader's data source directly into [CalendarInfo].
 *
 * Flow:
 *  SourceLoader -> mapper.convertValue -> CalendarInfo.
 */
class SourceConvertingFlow(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<CalendarInfo>,
) {

    /**
     * Converts the data source's payload into the domain model.
     */
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        // convertValue maps the in-memory source directly, with no JSON string in between. A
        // source that does not fit CalendarInfo throws IllegalArgumentException to the collector.
        val source = ObjectMapperFactory.getMapper()
            .convertValue(loader.dataSource.source, typeRef)
        // Exactly one value is emitted for each invocation.
        collector.emit(source)
    }

}
