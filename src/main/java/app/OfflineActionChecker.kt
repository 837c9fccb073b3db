package app

import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.spotmanmenu.rows.ItemRow

/** Whether menu rows and bottom bar tabs lead to actions available offline; fetches what they show. */
interface OfflineActionChecker {
    suspend fun fetch(info: String): Map<String, Any?>?
    fun isRowOfflineEnabled(row: ItemRow): Boolean
    fun isNavItemOfflineEnabled(item: BottomNavItem): Boolean
}
