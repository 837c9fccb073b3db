/*
 * Holds a toolbar group id together with an optional array of item ids. At construction it
 * corrects a group id that is not in the known-groups list, but only when an item-id array is
 * supplied. In that case three specific item ids are mapped to their matching group ids, and any
 * other unknown id is kept as given. A message naming the offending id and the valid ones is also
 * built in that case.
 */
package o

import com.pspdfkit.internal.uf
import com.pspdfkit.internal.ul
import com.pspdfkit.internal.v
import com.prirero.reraa17.R

class MenuGroupIdValidator(groupId: Int, validGroupItemIds: IntArray?) {
    @JvmField
    val groupId: Int

    @JvmField
    val ids: IntArray?

    constructor(groupId: Int) : this(groupId, null)

    init {
        var safeGroupId: Int = groupId

        // A group id already in the list, or a null item array, passes through unchanged. The
        // one-argument constructor passes null, so it never corrects an id.
        if (!validGroupIds.contains(groupId) && validGroupItemIds != null) {
            val context = uf.e()
            val groupName: String
            val validIds: String
            // Without a context, the resource entry name cannot be looked up, so fixed text is
            // used instead.
            if (context != null) {
                groupName = context.resources.getResourceEntryName(groupId)
                validIds = v.a("are ").append(ul.a(validGroupIds, context)).toString()
            } else {
                groupName = "unknown"
                validIds = "start with pspdf__annotation_creation_toolbar_group or pspdf__annotation_editing_toolbar_group"
            }

            val message = String.format("Illegal id (%s) was passed in for group MenuItem. Valid ids %s. This will throw an exception starting with PSPDFKit for Android 7.0", groupName, validIds)
            IllegalArgumentException(message)
            // Each of these item ids is replaced by the matching group id; ids outside these three
            // are kept as given.
            if (groupId == R.id.pspdf__annotation_creation_toolbar_item_undo_redo) {
                safeGroupId = R.id.pspdf__annotation_creation_toolbar_group_undo_redo
            } else if (groupId == R.id.pspdf__annotation_editing_toolbar_item_undo_redo) {
                safeGroupId = R.id.pspdf__annotation_editing_toolbar_group_undo_redo
            } else if (groupId == R.id.pspdf__document_editing_toolbar_item_more) {
                safeGroupId = R.id.pspdf__document_editing_toolbar_group_more
            }
        }

        this.groupId = safeGroupId
        this.ids = validGroupItemIds
    }

    companion object {
        /**
         * The ten accepted group ids; contains checks them with a linear scan.
         */
        private val validGroupIds = listOf(R.id.pspdf__annotation_creation_toolbar_group_markup, R.id.pspdf__annotation_creation_toolbar_group_drawing, R.id.pspdf__annotation_creation_toolbar_group_writing, R.id.pspdf__annotation_creation_toolbar_group_multimedia, R.id.pspdf__annotation_creation_toolbar_group_undo_redo, R.id.pspdf__annotation_editing_toolbar_group_undo_redo, R.id.pspdf__annotation_editing_toolbar_group_copy_cut, R.id.pspdf__annotation_editing_toolbar_group_inspector, R.id.pspdf__annotation_editing_toolbar_group_edit_share, R.id.pspdf__document_editing_toolbar_group_more)
    }
}
