package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Subclassing TypeReference keeps the List<Map<String, Any>> type visible to Jackson at runtime.
 */
class RowsTypeReference : TypeReference<List<Map<String, Any>>>()
