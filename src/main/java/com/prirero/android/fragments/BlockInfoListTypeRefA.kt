/*
 * Jackson type token that keeps the List<BlockInfo<*, *>> element type at run time for
 * deserialization.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

class BlockInfoListTypeRefA(): TypeReference<List<BlockInfo<*, *>>>() {

}
