/*
 * Footer element holding a label, an optional image URL and an optional script action, identified
 * by a string id.
 */
package o

import com.prirero.android.models.AppScriptInfo
import java.util.UUID

internal data class FooterBlockElement
private constructor(
  val label: String,
  val imageUrl: String?,
  val action: AppScriptInfo?,
  val id: String
): BlockElement(id, action) {

  // Each call draws a random UUID, so otherwise identical footers differ in id and compare
  // unequal.
  constructor(label: String, imageUrl: String?, info: AppScriptInfo?):
      this(label, imageUrl, info, UUID.randomUUID().toString())

  override fun getScriptAction(): AppScriptInfo? {
    return action
  }

  override fun getElementId(): String = id
}
