package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

import common.DocumentStore

class DecodeCollector(
    private val collector: FlowCollector<List<Map<String, Any>>>,
    private val reference: TypeReference<List<Map<String, Any>>>
) : FlowCollector<String> {
    /**
     * Each string must hold a whole JSON array of objects; malformed JSON makes readValue throw
     * and ends the collection.
     */
    override suspend fun emit(value: String) {
        collector.emit(DocumentStore.objectMapper.readValue(value, reference))
    }
}
