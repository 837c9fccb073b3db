/*
 * Captures the generic list type so Jackson can convert into it.
 */
package com.prirero.android.modules.feed

import com.fasterxml.jackson.core.type.TypeReference

internal class InlineBlockInfoListTypeReference : TypeReference<List<InlineBlockInfo?>?>()
