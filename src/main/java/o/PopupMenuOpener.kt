/*
 * Click listener that shows the popup menu it was built with, whatever view was clicked.
 */
package o

import android.view.View
import android.widget.PopupMenu

class PopupMenuOpener(private val menu: PopupMenu) : View.OnClickListener {
    override fun onClick(view: View?) {
        menu.show()
    }

}
