/*
 * On the first attach, it unregisters itself and requests insets for the view; detach is ignored.
 */
package o

import android.view.View

internal class OneShotAttachListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        IdGenerator.requestApplyInsetsWhenAttached(v)
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
