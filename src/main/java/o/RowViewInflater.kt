/*
 * Turns row nav docs into one ViewGroup each and caches the groups by row, so the next call can
 * reuse them. A cached group is detached from its old parent and refilled by the row's inflater.
 * Otherwise the inflater creates a new group and it is cached. After each call the cache keeps
 * only rows handled in that call. A row that throws is reported and left out of the result.
 */
package o

import android.text.TextUtils
import android.view.ViewGroup
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class RowViewInflater {
    /**
     * Values can be null when fetchView returns no group.
     */
    private val groups = HashMap<NavDoc, ViewGroup?>()
    private val activeDocs = HashSet<NavDoc>()

    /**
     * The result follows the order of rows and skips rows with no inflater, no group or an error.
     */
    fun inflate(rows: Collection<RowNavDoc>, node: JsonNode?): ArrayList<ViewGroup> {
        val groupsList = ArrayList<ViewGroup>(rows.size)
        for (row in rows) {
            try {
                val rowNavDoc = row.inflater
                var group: ViewGroup? = null
                if (rowNavDoc != null) {

                    // A row with a non-empty dataSource.show is never reused; its cached group is
                    // dropped and a new one is fetched.
                    if (groups.containsKey(row) && !TextUtils.isEmpty(row.dataSource.show)) {
                        groups.remove(row)
                    }
                    if (groups.containsKey(row)) {
                        group = groups[row]
                        (group!!.parent as ViewGroup).removeView(group)
                        // The return value is ignored; the cached group itself is what the row
                        // yields.
                        rowNavDoc.fetchView(node, group)
                    } else {
                        group = rowNavDoc.fetchView(node, null)
                        groups[row] = group
                    }

                    // Only rows with an inflater are marked, so cache entries for other rows are
                    // dropped below.
                    activeDocs.add(row)
                }
                if (group != null) {
                    groupsList.add(group)
                }
            } catch (e: Exception) {
                ErrorReporter.report(e, "Unable to load row's view data or inflate it, navDoc: $row")
            }
        }

        // helps keeping the cache only with the useful group rows,
        // or freeing the cache memory that contains old rows no longer used at all
        groups.keys.retainAll(activeDocs)
        // Cleared so the next call marks only its own rows.
        activeDocs.clear()

        return groupsList
    }
}
