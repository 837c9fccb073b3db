/*
 * Places each stored placeable at (0, 0) relative to the parent, in list order. For an empty list,
 * size is -1 and nothing is placed.
 */
package o

import androidx.compose.ui.layout.Placeable
import kotlin.Unit

class ExtensionsManager2Pager3(private val pages: List<Placeable>) : Function1<Placeable.PlacementScope,
        Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        var i = 0
        val size = pages.size - 1
        if (size >= 0) {
            while (true) {
                val next = i + 1
                with(scope) { pages[i].place(0, 0) }
                if (next > size) {
                    break
                } else {
                    i = next
                }
            }
        }
    }
}
