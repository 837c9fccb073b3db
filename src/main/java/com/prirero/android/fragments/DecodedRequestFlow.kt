/*
 * Performs a GET through the given client and emits the response, converted by the shared mapper
 * to the referenced type, into the collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import common.Backend
import kotlinx.coroutines.flow.FlowCollector

/**
 * Nothing is caught here, so request or conversion failures propagate to the caller.
 */
internal suspend fun  FlowCollector<Any?>.emitDecodedRequest(companion: Backend.Client,
                                                             url: String,
                                                             headers: Map<*, *>,
                                                             refresh: Boolean,
                                                             reference: TypeReference<*>) =
        emit(Backend.Client.objectMapper().convertValue(companion.request("GET", url, headers = headers, refresh = refresh),
                reference))
