/*
 * Data class pairing a TagConfig with a tag and optional script info, which it also passes to
 * DatadogContext.
 */
package model

import com.prirero.android.models.AppScriptInfo

internal data class TagElement(

    override val tag: String,
    override val scriptInfo: AppScriptInfo?,
    val config: TagConfig

) : DatadogContext(tag, scriptInfo) {

    override fun toString(): String {
        // Replaces the generated data class string, labelling tag as id and scriptInfo as action.
        return "TagElement(id=" + tag + ", action=" + scriptInfo + ", config=" + config + ')'
    }
}
