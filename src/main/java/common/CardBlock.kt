/*
 * Holds an id, a sequence of items, a JSON theme and an optional script action, with equality and
 * hashing defined over all four fields.
 */
package common

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.AppScriptInfo

public class CardBlock(public override val id: String, public override
val data: Sequence<BlockItem>, public override val theme: JsonNode, public val action:
        AppScriptInfo?) : Block(id, data, theme)
        {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals a
        // CardBlock, even when every field matches.
        if (other?.javaClass != javaClass) return false

        other as CardBlock

        if (id != other.id) return false
        if (data != other.data) return false
        if (theme != other.theme) return false
        if (action != other.action) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + theme.hashCode()
        // A null action contributes 0, which keeps the hash consistent with equals, where two null
        // actions compare equal.
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String =
            "CardBlock(id=$id, data=$data, theme=$theme," +
            " action=$action)"
}
