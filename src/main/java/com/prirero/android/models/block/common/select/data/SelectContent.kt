package com.prirero.android.models.block.common.select.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.block.BlockContent

/** A select block's content: the text shown until a pick, the list's title and its items. */
class SelectContent(
    @JsonProperty("placeholder") val placeHolder: String = "",
    @JsonProperty("list_title") val listTitle: String = "",
    @JsonProperty("items") val items: List<SelectableContent> = emptyList()
) : BlockContent()
