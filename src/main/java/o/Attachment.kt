/*
 * Holds display data for an attachment (title, subtitle, icon URL and an optional action) plus a
 * string id, and passes the id and action up to BaseAttachment. The public constructor assigns a
 * random UUID string as the id, so two attachments built from identical data do not compare equal.
 * equals and hashCode include the id alongside every other field.
 */
package o

import com.prirero.android.models.AppScriptInfo
import java.util.UUID

class Attachment private constructor(
    val title: String?,
    val subtitle: String?,
    val iconUrl: String?,
    override val action: AppScriptInfo?,
    override val id: String,
) : BaseAttachment(id, action) {

    /**
     * The private primary constructor is the only way to set an id explicitly, so callers outside
     * the class always get a fresh one here.
     */
    constructor(title: String?, subtitle: String?, iconUrl: String?, action: AppScriptInfo?) : this(
        title,
        subtitle,
        iconUrl,
        action,
        UUID.randomUUID().toString()
    )

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is Attachment) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (iconUrl != other.iconUrl) return false
        if (action != other.action) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals, using the 31-multiplier scheme. Null fields
     * contribute 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "Attachment(title=$title, subtitle=$subtitle, iconUrl=$iconUrl, action=$action, id=$id)"
    }
}
