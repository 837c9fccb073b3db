/*
 * Runs on the thread of the given looper and tears down the ManagedWebView in each message, unless
 * the view reports itself as preserved. Teardown clears the cache and content, detaches the view
 * from a ViewGroup parent and destroys it.
 */
package o

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup

internal class ViewUpdateHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // Any other obj type throws ClassCastException.
        val view = msg.obj as ManagedWebView

        if (view.isPreserved()) {
            return
        }

        view.clearCache(false)
        view.clearView()

        // The view is detached before destroy so no parent holds a destroyed view.
        if (view.parent != null && view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }

       view.destroy()
    }
}
