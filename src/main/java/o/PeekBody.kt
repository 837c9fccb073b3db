/*
 * View contract that takes parts, binds an item with a title and an enabled flag, and returns its
 * view.
 */
package o

import android.view.View

internal interface PartsView {

    fun setParts(parts: Parts)
    fun bind(episodeItem: View, title: String, enabled: Boolean)
    fun view(): View
}
