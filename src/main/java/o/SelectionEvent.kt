/*
 * Models a selection of either a titled item or home, each saying whether actions run.
 */
package o

sealed class SelectionEvent(open val runActions: Boolean) {
    data class ItemSelectionEvent(override val runActions: Boolean, val title: String) :
        SelectionEvent(runActions)
    data class HomeSelectionEvent(override val runActions: Boolean) : SelectionEvent(runActions)

}
