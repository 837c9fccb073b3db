/*
 * A header row adds only a title to the shared Row fields and passes a null target, so a tap has
 * nothing to open.
 */
package com.prirero.android.spotmanmenu.rows

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/** A section title of the side menu. */
data class HeaderRow(
    val title: String,
    override val id: String,
    @JsonProperty("row_theme_override") override val rowThemeOverride: JsonNode,
    @JsonProperty("available_offline") override val availableOffline: Boolean = false
) : Row("header", id, rowThemeOverride, null, availableOffline) {

    /**
     * The copy keeps every field except availableOffline.
     */
    override fun updateOfflineVisibility(available: Boolean): Row = copy(availableOffline = available)
}
