/*
 * Holds a text item's string along with the id, action and text config passed up to
 * DatadogContext.
 */
package o

import com.prirero.android.models.AppScriptInfo

data class TextElement(override val id: String,
                       override val action: AppScriptInfo?,
                       val textConfig: TextConfig,
                       val text: String) : DatadogContext(id, action, textConfig)
