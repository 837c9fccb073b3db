/*
 * Describes a feed item's author: avatar, title, subtitle, feed info, whether to show initials,
 * and an optional script action. It gives value equality, hashing and a string that lists every
 * field.
 */
package o

import com.prirero.android.models.AppScriptInfo
import java.util.UUID

/**
 * The display fields default to null. When no id is passed, a fresh random UUID string is used.
 */
class Author(
    val avatarUrl: String? = null,
    val authorTitle: String? = null,
    val authorSubtitle: String? = null,
    val feedInfo: FeedInfo? = null,
    val shouldShowUserInitials: Boolean,
    override val action: AppScriptInfo?,
    override val id: String = UUID.randomUUID().toString(),
) : FeedItem(id, action) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Author) return false

        if (avatarUrl != other.avatarUrl) return false
        if (authorTitle != other.authorTitle) return false
        if (authorSubtitle != other.authorSubtitle) return false
        if (feedInfo != other.feedInfo) return false
        if (shouldShowUserInitials != other.shouldShowUserInitials) return false
        if (action != other.action) return false
        // Because id is compared as well, two authors built with the same content but default ids
        // will not be equal in practice.
        if (id != other.id) return false

        return true
    }

    /**
     * Hashing folds the fields in the same order equals checks them, multiplying by 31 at each
     * step and treating a null as 0.
     */
    override fun hashCode(): Int {
        var result = avatarUrl?.hashCode() ?: 0
        result = 31 * result + (authorTitle?.hashCode() ?: 0)
        result = 31 * result + (authorSubtitle?.hashCode() ?: 0)
        result = 31 * result + (feedInfo?.hashCode() ?: 0)
        // The flag adds 1 when true and 0 when false before the next multiply by 31.
        result = 31 * result + (if (shouldShowUserInitials) 1 else 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "Author(avatarUrl=$avatarUrl, " +
            "authorTitle=$authorTitle, " +
            "authorSubtitle=$authorSubtitle, " +
            "feedInfo=$feedInfo, " +
            "shouldShowUserInitials=$shouldShowUserInitials, " +
            "action=$action, " +
            "id=$id)"
    }
}
