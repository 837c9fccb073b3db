/*
 * Jackson type token for writing or reading List<Map<String, Any>> values.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference

internal class ConversationWriteTypeRef : TypeReference<List<Map<String, Any>>>()
