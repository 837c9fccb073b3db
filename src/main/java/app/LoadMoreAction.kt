/*
 * Defines an ActionRow subtype that carries a label and an optional script action.
 */
package app

import com.prirero.android.models.AppScriptInfo

import java.util.UUID

data class LoadMoreAction private constructor(
    val label: String,
    private val isLoading: Boolean,
    override val action: AppScriptInfo?,
    override val id: String,
) : ActionRow(id, action) {
    /**
     * Callers always get isLoading false and a fresh random UUID id.
     */
    constructor(
        label: String,
        action: AppScriptInfo?,
    ) : this(label, false, action, UUID.randomUUID().toString())
}
