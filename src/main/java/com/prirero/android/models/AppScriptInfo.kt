/*
 * Holds a script path and its parameters, and sorts those parameters into a post type. The path
 * property prefers jsPath and falls back to target, so input may carry either key. getPostType
 * checks params for media metadata first, then for image entries in a note's rich text body, and
 * otherwise reports a plain post. Instances are Serializable, which lets clone deep-copy them
 * through ObjectCloner.
 */
package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonProperty
import common.ObjectCloner
import java.io.Serializable

open class AppScriptInfo(
        @Deprecated(message = "Use path", replaceWith = ReplaceWith("path")) @JsonProperty(value = "path", access = JsonProperty.Access.WRITE_ONLY) @field:JsonProperty(value = "path", access = JsonProperty.Access.WRITE_ONLY)
        open val jsPath: String = "",
        var params: Map<String, Any?>? = null,
        @Suppress("unused")
        var listParams: List<Any?>? = null,
        @Deprecated(message = "Use path", replaceWith = ReplaceWith("path")) @field:JsonProperty("target")
        val target: String = "") : Serializable {

    /**
     * An empty jsPath means no "path" value was given; for example jsPath "" with target "a.js"
     * yields "a.js".
     */
    val path: String get() = if (jsPath.isEmpty()) target else jsPath

    enum class AppScriptInfoPostType(private val type: String) {
        MULTIPART_FEED_POST("MultipartFeedPost"),
        MULTIPART_NOTES_POST("MultipartNotesPost"),
        POST("Post")
    }

    /**
     * Returns a new mutable map, so callers can add entries without changing params; null params
     * give an empty map.
     */
    fun cloneParams(): MutableMap<String, Any?> {
        return params.orEmpty().toMutableMap()
    }

    fun getPostType(): AppScriptInfoPostType {
        return params?.let {
            // Order decides ties: params with non-empty _media_meta and also image notes count as
            // a multipart feed post.
            when {
                isMultipartFeed(it) -> AppScriptInfoPostType.MULTIPART_FEED_POST
                isMultipartNotes(it) -> AppScriptInfoPostType.MULTIPART_NOTES_POST
                else -> AppScriptInfoPostType.POST
            }
        } ?: AppScriptInfoPostType.POST
    }

    private fun isMultipartFeed(params: Map<*, *>): Boolean {
        return (params["_media_meta"] as? Map<*, *>)?.isNotEmpty() ?: false
    }

    private fun isMultipartNotes(params: Map<*, *>): Boolean {
        val richTextBody = (params["note"] as? Map<*, *>)?.get("rich_text_body") as? List<*> ?: return false

        // True when at least one entry has type "image"; an empty rich_text_body gives false.
        return richTextBody.filter { (it as Map<*, *>)["type"] == "image" }.isNotEmpty()
    }

    companion object {
        private const val serialVersionUID = 6682546710442774706L

        @JvmStatic fun fromPathAndParams(jsPath: String, scriptParams: Map<String, Any?>?) = AppScriptInfo(jsPath, scriptParams)

        /** A deep clone of [appScriptInfo]. */
        @JvmStatic fun clone(appScriptInfo: AppScriptInfo) = ObjectCloner.clone(appScriptInfo) as AppScriptInfo
    }

}
