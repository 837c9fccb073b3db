package com.prirero.android.spotmanmenu.rows

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/**
 * The signed-in person's row of the side menu: name, a subtitle (from the label key
 * [subtitleKey]), photo and banner picture, and the targets a tap on it opens.
 */
data class ProfileRow(
    val title: String,
    val subtitle: String,
    @JsonProperty("subtitle_key") val subtitleKey: String,
    @JsonProperty("img_url") val imgUrl: String?,
    @JsonProperty("avatar_disabled") val avatarDisabled: Boolean,
    @JsonProperty("background_url") val backgroundUrl: String?,
    override val id: String,
    override val target: List<String>?,
    @JsonProperty("row_theme_override") override val rowThemeOverride: JsonNode,
    @JsonProperty("available_offline") override val availableOffline: Boolean = false
) : Row("profile", id, rowThemeOverride, target, availableOffline) {

    override fun updateOfflineVisibility(available: Boolean): Row = copy(availableOffline = available)
}
