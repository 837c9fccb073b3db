package o

import kotlinx.coroutines.flow.FlowCollector

class RetryDelayCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<DocumentEntity?> {

    override suspend fun emit(value: DocumentEntity?) {
        // Returning early drops the item, so downstream never receives null.
        collector.emit(value?.text ?: return)
    }
}
