package com.prirero.android.legalrequirements.data

import java.io.Serializable

/**
 * One legal document the user accepts with a checkbox: the label holds the link label as a
 * template value, the link opens the document.
 */
class LegalRequirement : Serializable {
    @JvmField
    var id: String = ""

    @JvmField
    var label: String = ""

    @JvmField
    var link: String = ""

    @JvmField
    var linkLabel: String = ""

    @JvmField
    var text: String = ""

    @JvmField
    var isAccepted: Boolean = false
}
