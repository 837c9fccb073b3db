/*
 * Holds the text of a link, its start offset and an optional script action.
 */
package app

import com.prirero.android.models.AppScriptInfo

data class FeedLink(val text: String, val start: Int, val action: AppScriptInfo?)
