/*
 * Forwards every click to ForegroundView.dispatchClick for the wrapped view.
 */
package o

import android.view.View

class ForegroundViewClickListener(private val view: ForegroundView) : View.OnClickListener {
    override fun onClick(v: View) {
        ForegroundView.dispatchClick(view)
    }
}
