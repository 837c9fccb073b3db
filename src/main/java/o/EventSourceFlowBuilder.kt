/*
 * Reads the cached response for sourceKey from the database as a flow, unwraps each row's
 * responseJson, and decodes it into a map on the repository dispatcher. Only the first decoded map
 * is emitted, or null if the flow ends without a value.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

suspend fun EventSourceFlowBuilder(collector: FlowCollector<Map<String, Any>?>, repository: UserInfoDeserializer.Companion, sourceKey: String) {
	// the event is a lateinit property; while it is unset the event id stays empty
	val event: PrireRoEvent? = try {
		repository.event;
	} catch (e: UninitializedPropertyAccessException) {
		null;
	}
	// This stays empty when no event is set, and getAppEIDPID may replace it with null.
	var eventId: String? = "";
	if (event != null) {
		eventId = event.getAppEIDPID();
	}
	val typeRef: SchemaMapTypeReference = SchemaMapTypeReference();
	// distinctUntilChanged drops consecutive equal rows before any decoding work is done.
	val sourceFlow = repository.db.getPrireRoDao().getResponseFlow(sourceKey, 0, eventId).distinctUntilChanged();
	val schemaFlow = SchemaDecodingFlow(SourceUrlFlow(sourceFlow), typeRef).flowOn(repository.dispatcher);
	collector.emit(schemaFlow.firstOrNull());
}
