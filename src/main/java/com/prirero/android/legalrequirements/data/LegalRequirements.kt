package com.prirero.android.legalrequirements.data

/**
 * The server's answer to a legal requirements request.
 */
class LegalRequirements {
    @JvmField
    var legalRequirements: List<LegalRequirement> = emptyList()
}
