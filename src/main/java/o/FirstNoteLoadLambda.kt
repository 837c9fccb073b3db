/*
 * Reads a cached note document from the database response flow keyed by url and emits the first
 * parsed value, or null if that flow completes empty.
 */
package o

import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

class FirstNoteLoadLambda(
    private val companion: UserInfoDeserializer.Companion,
    private val url: String
) {
    suspend operator fun invoke(collector: FlowCollector<NoteDocument?>) {
        val info = companion.currentEvent
        val type = NoteDocumentTypeToken()
        val fetchFlow = companion.db.getPrireRoDao().getResponseFlow(
            url,
            0,
            info?.appEIDPID ?: ""
        )
        // Equal consecutive rows are dropped, null rows skipped and text parsed as NoteDocument on
        // the companion's dispatcher; firstOrNull stops after one value.
        collector.emit(ReadValueFlow(RetryDelayFlow(fetchFlow.distinctUntilChanged()), type)
            .flowOn(companion.dispatcher)
            .firstOrNull())
    }
}
