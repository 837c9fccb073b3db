/*
 * Jackson type token for decoding JSON arrays of objects into List<Map<String, Any>>.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference

internal class ConversationListTypeRef : TypeReference<List<Map<String, Any>>>()
