/*
 * Same captured List<BlockInfo> type as BlockInfoListTypeReference, for Jackson.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

class BlockInfoListTypeToken : TypeReference<List<BlockInfo<*, *>>>()
