package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

internal class BlockInfoListTypeReference : TypeReference<List<BlockInfo<*, *>>>()
