package com.prirero.android.models

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode

/**
 * An event's theme JSON: "default" directives, "navs" by nav type (for example
 * "sessionslist_nav"), "rows" by row render type and "activation_screens". A nav's or a row's
 * directives are the defaults with its own entry, then the caller's override, laid over them.
 * A theme read from the app's assets is bundled.
 */
class EventTheme(private val root: JsonNode, val isBundled: Boolean) {

    val default: JsonNode get() = root.path("default")

    val mNavs: JsonNode get() = root.path("navs")

    val activationScreens: JsonNode get() = root.path("activation_screens")

    fun getNav(navType: String?): JsonNode = merge(default, mNavs.path(navType.orEmpty()))

    fun getRow(renderType: String?, parent: JsonNode?, override: JsonNode?): JsonNode =
        merge(merge(parent ?: default, root.path("rows").path(renderType.orEmpty())), override)

    /** A copy of [base] with the fields of [top] laid over it, objects merged field by field. */
    private fun merge(base: JsonNode, top: JsonNode?): JsonNode {
        if (top == null || top.isMissingNode || top.isNull) return base
        if (!top.isObject || !base.isObject) return top
        val out = (base as ObjectNode).deepCopy()
        top.fields().forEach { (name, value) -> out.set<JsonNode>(name, merge(out.path(name), value)) }
        return out
    }
}
