/*
 * Separator block that passes Block its id, theme and an empty sequence.
 */
package o

import com.fasterxml.jackson.databind.JsonNode
import kotlin.sequences.emptySequence

data class SeparatorBlock(
    override val id: String,
    override val theme: JsonNode
) : Block(id, emptySequence(), theme)
