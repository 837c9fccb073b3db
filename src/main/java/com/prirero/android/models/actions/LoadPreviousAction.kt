package com.prirero.android.models.actions

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.AppScriptInfo

/** A feed's "load previous" action: the app script that loads the earlier page, with its button's label. */
class LoadPreviousAction : AppScriptInfo() {
    @JsonProperty("label") var label: String? = null
}
