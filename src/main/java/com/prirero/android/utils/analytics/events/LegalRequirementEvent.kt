/*
 * Analytics event "legal_requirement_evt" whose LegalRequirementProperty records the given
 * isFromClass string, set at construction.
 */
package com.prirero.android.utils.analytics.events

import o.LegalRequirementProperty

class LegalRequirementEvent(isFromClass: String) : Event("legal_requirement_evt") {

    init {
        val task = LegalRequirementProperty()
        task.setFromClass(isFromClass)
        setProperty(task)
    }
}
