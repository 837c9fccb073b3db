/*
 * Represents a feed element that pairs an id with an optional script action, and two elements are
 * equal only when both of these match.
 */
package o

import com.prirero.android.models.AppScriptInfo

class ActionsElement(override val id: String, override val action: AppScriptInfo?) :
    FeedElement(id, action) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionsElement) return false

        if (id != other.id) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null action adds 0, so two elements with the same id and no action hash alike, which
        // keeps hashing consistent with equals.
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionsElement(id=$id, action=$action)"
    }
}
