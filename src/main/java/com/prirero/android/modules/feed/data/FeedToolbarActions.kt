package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.AppScriptButton
import java.io.Serializable

/**
 * A feed block's toolbar: the actions of its footer bar and those of its footer block.
 */
data class FeedToolbarActions(
        @JsonProperty("footer_actions") val footerActions: List<AppScriptButton> = emptyList(),
        @JsonProperty("footer_block") val footerBlock: List<AppScriptButton> = emptyList()
) : Serializable
