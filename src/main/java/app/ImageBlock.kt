/*
 * Describes an image block with an optional URL, description, title and actions, and passes id,
 * theme and an empty sequence to Block.
 */
package app

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.block.Action

public data class ImageBlock(
    override val id: String,
    override val theme: JsonNode,
    val imageUrl: String?,
    val contentDescription: String?,
    val title: String?,
    val actions: List<Action>?
) : Block(id, emptySequence(), theme)
