/*
 * Describes a feed topic with an optional title, subtitle, date, image, video and links, plus the
 * action and id passed on to RumEntry. The full constructor is private, so callers use the public
 * one, which takes no id and creates a new one.
 */
package o

import com.prirero.android.models.AppScriptInfo
import java.util.UUID

data class Topic private constructor(
        val topicTitle: String?,
        val topicSubtitle: String?,
        val feedInfo: DatadogPluginConfig?,
        val showFullText: Boolean,
        val date: String?,
        val imageUrl: String?,
        val imageAspectRatio: Float?,
        val videoUrl: String?,
        val videoId: String?,
        val links: List<RumErrorSource>,
        override val action: AppScriptInfo?,
        override val id: String) : RumEntry(id, action) {

    /**
     * Each call creates a new random UUID string as the id, so two topics built from the same
     * content still differ in id and are not equal as data objects.
     */
    constructor(
            topicTitle: String?,
            topicSubtitle: String?,
            feedInfo: DatadogPluginConfig?,
            showFullText: Boolean,
            date: String?,
            imageUrl: String?,
            imageAspectRatio: Float?,
            videoUrl: String?,
            videoId: String?,
            links: List<RumErrorSource>,
            action: AppScriptInfo?) : this(
            topicTitle,
            topicSubtitle,
            feedInfo,
            showFullText,
            date,
            imageUrl,
            imageAspectRatio,
            videoUrl,
            videoId,
            links,
            action,
         UUID.randomUUID().toString())
}
