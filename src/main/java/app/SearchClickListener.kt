/*
 * Forwards any click to the presenter's view as onSearchClicked.
 */
package app

import android.view.View

class SearchClickListener(
    private val presenter: SearchPresenter
) : View.OnClickListener {

    override fun onClick(view: View?) {
        presenter.view.onSearchClicked()
    }
}
