package o

import android.view.View

class ActionClickListener(private val backgroundEventTypes: BackgroundEventTypes) : View.OnClickListener {

    override fun onClick(v: View) {
        // No listener is ever attached here, so this call does nothing.
        (null as BackgroundEventTypes.Listener?)?.read(backgroundEventTypes)
    }

}
