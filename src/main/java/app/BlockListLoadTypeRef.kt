/*
 * Keeps the generic block-list type available at runtime for Jackson parsing.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

class BlockListLoadTypeRef : TypeReference<List<BlockInfo<*, *>>>()
