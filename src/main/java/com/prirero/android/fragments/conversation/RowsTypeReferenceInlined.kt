package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Jackson reads the List<Map<String, Any>> target type from this subclass's generic superclass.
 */
class RowsTypeReferenceInlined : TypeReference<List<Map<String, Any>>>()
