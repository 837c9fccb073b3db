/*
 * Footer entry with a label, an optional image URL and an optional script action. The public
 * constructor gives each entry a random UUID id, and update keeps both the id and the action.
 */
package o

import com.prirero.android.models.AppScriptInfo
import java.util.UUID

data class FooterAction private constructor(val label: String, val imageUrl: String?, override val action: AppScriptInfo?, override val id: String) : FooterItem(id, action) {

    constructor(label: String, imageUrl: String?, action: AppScriptInfo?) :
        this(label, imageUrl, action, UUID.randomUUID().toString())


    override fun update(updatePayload: Any, sectionId: String): FooterItem {
        // A payload that is not a map leaves the entry unchanged. A missing or non-string label or
        // icon_url keeps the current value.
        if (updatePayload !is Map<*, *>) return this
        return FooterAction(
            label = (updatePayload["label"] as? String) ?: label,
            imageUrl = (updatePayload["icon_url"] as? String) ?: imageUrl,
            action = action,
            id = id
        )
    }
}
