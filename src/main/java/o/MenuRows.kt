/*
 * Converts the raw item lists of an initialized event into typed rows. Both properties take the
 * "items" entry, treat it as a list of maps and pass each map to toRow, which picks the row class
 * from its "type" key and converts it with the shared Jackson mapper. Unknown types are dropped;
 * an entry that is not a list gives an empty list, while an uninitialized event or a missing entry
 * gives null.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.spotmanmenu.rows.HeaderRow
import com.prirero.android.spotmanmenu.rows.ItemRow
import com.prirero.android.spotmanmenu.rows.ProfileRow
import com.prirero.android.spotmanmenu.rows.Row
import com.prirero.android.spotmanmenu.rows.SyncRow
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import com.prirero.android.utils.ObjectMapperFactory

private fun toRow(map: Map<String, Any?>): Row? {
    return when (map["type"]) {
        "item" -> ObjectMapperFactory.getMapper().convertValue(map, object : TypeReference<ItemRow>() {})
        "tab_bar_item" -> ObjectMapperFactory.getMapper().convertValue(map, object : TypeReference<TabBarItemRow>() {})
        "sync" -> ObjectMapperFactory.getMapper().convertValue(map, object : TypeReference<SyncRow>() {})
        "profile" -> ObjectMapperFactory.getMapper().convertValue(map, object : TypeReference<ProfileRow>() {})
        "header" -> ObjectMapperFactory.getMapper().convertValue(map, object : TypeReference<HeaderRow>() {})
        else -> null
    }
}

val UserInfoDeserializer.menuRows: List<Row>?
    get() = takeIf { it.isEventInitialized }
        ?.event?.menuItems?.get("items")
        ?.let { items ->
            (items as? List<Map<String, Any?>>)
                ?.mapNotNull { toRow(it) }
                ?: emptyList()
        }

val UserInfoDeserializer.bottomBarRows: List<Row>?
    get() = takeIf { it.isEventInitialized }
        ?.event?.bottomBarItems?.get("items")
        ?.let { items ->
            (items as? List<Map<String, Any?>>)
                ?.mapNotNull { toRow(it) }
                ?: emptyList()
        }
