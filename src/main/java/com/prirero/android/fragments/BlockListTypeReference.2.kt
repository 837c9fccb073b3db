/*
 * Subclassing TypeReference keeps the List<BlockInfo> generic type available to Jackson at
 * runtime.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

internal class BlockListTypeReference : TypeReference<List<BlockInfo<*, *>>>()
