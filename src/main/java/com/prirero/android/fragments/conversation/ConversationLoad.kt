package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference
import core.ApiClient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

suspend fun FlowCollector<Any>.loadConversation(
		live: Boolean,
		companion: ApiClient,
		url: String,
		params: Map<String, Any?>,
		typeRef: TypeReference<*>,
		headers: Map<String, Any>?
) {
	// A failed request counts as no response.
	val future = runCatching {
		companion.request("POST", url, params, headers, live)
	}.getOrNull()

	// The event may not be set yet; then the cache key is empty.
	val event = try {
		companion.event
	} catch (e: UninitializedPropertyAccessException) {
		null
	}
	val urlPathKey = if (event != null) event.appEIDPID else ""

	// Hash of the url parameters.
	val paramsHash = params.hashCode()

	// Only a live call whose request started observes the cache; a failed request falls back to
	// one read.
	if (live && future != null) {
		val responseType = ConversationTypeReference()

		// Listen to changes.
		val flow = companion.repository.responseCacheDao()
				.observeResponse(url, paramsHash, urlPathKey)
				.distinctUntilChanged()

		// Repeated equal cache rows are dropped before decoding, so each change decodes once.
		val decodingFlow = DecodingFlow(ConversationBodyFlow(flow), responseType)
				.flowOn(companion.context)

		emitAll(decodingFlow)

	} else {
		// Otherwise read the cached response once.
		val dataResponse = companion.repository.responseCacheDao()
				.getResponse(url, paramsHash, urlPathKey) ?: return

		// This path decodes with the caller's typeRef, unlike the live path.
		val source: Any = ApiClient.objectMapper().readValue(dataResponse.body, typeRef)
		emit(source)
	}
}
