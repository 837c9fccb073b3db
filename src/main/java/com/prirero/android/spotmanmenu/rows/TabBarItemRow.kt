package com.prirero.android.spotmanmenu.rows

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/** A bottom bar tab kept in the event's bottom bar items, with the actions its tap runs. */
data class TabBarItemRow(
    val title: String,
    val badge: String? = null,
    @JsonProperty("img_url") val imgUrl: String?,
    val actions: List<Map<String, Any>>,
    override val id: String,
    @JsonProperty("row_theme_override") override val rowThemeOverride: JsonNode,
    @JsonProperty("available_offline") override val availableOffline: Boolean = false
) : Row("tab_bar_item", id, rowThemeOverride, null, availableOffline) {

    override fun updateOfflineVisibility(available: Boolean): Row = copy(availableOffline = available)
}
