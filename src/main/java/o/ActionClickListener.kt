package o

import android.view.View

class ActionClickListener(private val backgroundEventTypes: BackgroundEventTypes) : View.OnClickListener {

    override fun onClick(v: View) {
        // No listener is ever attached here, so this call always fails with a NullPointerException.
        (null as BackgroundEventTypes.Listener?)!!.read(backgroundEventTypes)
    }

}
