/*
 * Keeps an ActionMode menu in step with whichever text callbacks are set. onCreateActionMode adds
 * one item for each non-null callback, updateMenu adds or removes items after the callbacks
 * change, and onActionItemClicked runs the matching callback and then finishes the mode. Each
 * item's id, order and title come from a MenuItemOption entry. The nested GridSize holds a row
 * count, a column count and two arrays of attribute ids.
 */
package o

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.platform.actionmodecallback.MenuItemOption

/**
 * Populates and handles the menu of an [ActionMode] generated from text composables.
 */
class TextActionModeCallback(
    val onMenuExtra: (() -> Unit)? = null,
    var options: ActionModeDefaults = ActionModeDefaults.defaults(),
    var onCopy: (() -> Unit)? = null,
    var onPaste: (() -> Unit)? = null,
    var onCut: (() -> Unit)? = null,
    var onSelectAll: (() -> Unit)? = null,
) {

    /**
     * Returns false for an unknown id so other handlers can take it; a known id whose callback is
     * null still finishes the mode and returns true.
     */
    fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        when (item.itemId) {
            MenuItemOption.Copy.read -> {
                onCopy?.invoke()
            }
            MenuItemOption.Paste.read -> {
                onPaste?.invoke()
            }
            MenuItemOption.Cut.read -> {
                onCut?.invoke()
            }
            MenuItemOption.SelectAll.read -> {
                onSelectAll?.invoke()
            }
            else -> return false
        }
        // Closes the menu after any handled action.
        mode?.finish()
        return true
    }

    fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Throws IllegalArgumentException when the mode or the menu is null.
        val actionMode = requireNotNull(mode)
        val nonNullMenu = requireNotNull(menu)
        if (onCopy != null) {
            addItem(nonNullMenu, MenuItemOption.Copy)
        }
        if (onPaste != null) {
            addItem(nonNullMenu, MenuItemOption.Paste)
        }
        if (onCut != null) {
            addItem(nonNullMenu, MenuItemOption.Cut)
        }
        if (onSelectAll != null) {
            addItem(nonNullMenu, MenuItemOption.SelectAll)
        }

        // Returning true lets the action mode start even when no callback is set and the menu is
        // empty.
        return true
    }

    fun updateMenu(menu: Menu) {
        updateItem(menu, MenuItemOption.Copy, onCopy)
        updateItem(menu, MenuItemOption.Paste, onPaste)
        updateItem(menu, MenuItemOption.Cut, onCut)
        updateItem(menu, MenuItemOption.SelectAll, onSelectAll)
    }

    /**
     * Acts only when the callback and the item's presence disagree, so repeated calls leave the
     * menu unchanged; e.g. setting onCut to null removes Cut.
     */
    private fun updateItem(menu: Menu, item: MenuItemOption, callback: (() -> Unit)?) {
        if (callback != null && menu.findItem(item.read) == null) {
            addItem(menu, item)
        } else if (callback == null && menu.findItem(item.read) != null) {
            menu.removeItem(item.read)
        }
    }

    private fun addItem(menu: Menu, item: MenuItemOption) {
        // Uses group 0, and by Menu.add's signature the third argument is the order and the fourth
        // the title.
        menu.add(0, item.read, item.AudioAttributesImplApi21Parcelizer, item.RemoteActionCompatParcelizer())
            .apply {
                // The item is placed on the action bar only when there is room.
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            }
    }


    class GridSize(val rowCount: Int, val columnCount: Int) {
        companion object {
            @JvmField
            val firstAttrs = intArrayOf(
                2130968625,
                2130968626,
                2130968924,
                2130968925,
                2130968926,
                2130969021,
                2130969022,
                2130969160,
                2130969326,
                2130969882,
                2130969883,
                2130969884
            )

            @JvmField
            val secondAttrs = intArrayOf(
                2130969176,
                2130969234,
                2130969235,
                2130969236,
                2130969248,
                2130969249,
                2130969250,
                2130969251,
                2130969253,
                2130969260
            )
        }
    }
}
