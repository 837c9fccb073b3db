package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The subclass lets Jackson read the full generic List<Map<String, Any>> type at runtime.
 */
class RowsTypeReferenceAlt : TypeReference<List<Map<String, Any>>>()
