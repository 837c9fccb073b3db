/*
 * Captures List<BlockInfo<*, *>> as a Jackson TypeReference with generics kept.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

internal class BlockInfoListTypeReference2 : TypeReference<List<BlockInfo<*, *>>>()
