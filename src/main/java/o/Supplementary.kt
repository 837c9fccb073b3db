/*
 * Immutable item pairing optional text and an optional icon URL with an optional action. The
 * public constructor assigns a random UUID id, and since id is in the primary constructor,
 * equality and hashing include it.
 */
package o

import com.prirero.android.models.AppScriptInfo
import java.util.UUID

data class Supplementary private constructor(

    @JvmField
    val supplementaryText: String?,

    @JvmField
    val supplementaryIconUrl: String?,

    override val action: AppScriptInfo?,

    override val id: String
) : ActionItem(id, action) {

    //Each instance created this way gets a random id
    constructor(
        supplementaryText: String?,
        supplementaryIconUrl: String?,
        action: AppScriptInfo?
    ) : this(
        supplementaryText = supplementaryText,
        supplementaryIconUrl = supplementaryIconUrl,
        action = action,
        id = UUID.randomUUID().toString()
    )
}
