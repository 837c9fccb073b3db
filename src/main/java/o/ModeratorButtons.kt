/*
 * Represents a group of moderator buttons with a stable id: update turns incoming list data into a
 * new group keeping the same id and defers any other data to the base class.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.AppScriptButton
import com.prirero.android.utils.ObjectMapperFactory
import java.util.UUID

class ModeratorButtons private constructor(
    val buttons: List<ModeratorButton>,
    override val id: String
) : ButtonGroupBase(id, null) {

    /**
     * The public constructor gives each new group a random UUID id; the private one lets update
     * reuse an existing id.
     */
    constructor(buttons: List<ModeratorButton>) : this(buttons, UUID.randomUUID().toString())

    override fun update(data: Any, event: String): ButtonGroupBase {
        // Any List triggers conversion whatever the event; the event is only passed on otherwise.
        if (data is List<*>) {
            // Jackson converts each element to AppScriptButton, so an element that cannot be
            // converted makes convertValue throw instead of being skipped.
            val mapper = ObjectMapperFactory.getObjectMapper()
            return ModeratorButtons(
                buttons = mapper.convertValue(
                    data,
                    object : TypeReference<List<AppScriptButton>>() {}
                ).map {
                    ModeratorButton(it.label, it.iconUrl, it.isSelected, it.action)
                },
                id = this.id
            )
        }
        return super.update(data, event)
    }

    /**
     * Equality covers buttons and id, so an update with identical buttons equals the previous
     * group.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModeratorButtons) return false

        if (buttons != other.buttons) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buttons.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModeratorButtons(buttons=$buttons, id=$id)"
    }

}
