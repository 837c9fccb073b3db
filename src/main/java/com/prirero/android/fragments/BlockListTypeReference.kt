/*
 * Named Jackson type token for decoding JSON into a list of BlockInfo.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

class BlockListTypeReference : TypeReference<List<BlockInfo<*, *>>>()
