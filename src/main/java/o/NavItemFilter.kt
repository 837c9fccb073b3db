/*
 * Decides which bottom bar items and menu rows are visible, and loads a keyed map for a language.
 */
package o

import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.spotmanmenu.rows.ItemRow

interface NavItemFilter {
    fun isVisible(item: BottomNavItem): Boolean

    fun isVisible(item: ItemRow): Boolean

    suspend fun load(language: String): Map<String, Any>
}
