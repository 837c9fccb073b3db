/*
 * Each time it runs, shows the given message as a long-duration toast from the given context.
 */
package o

import android.content.Context
import android.widget.Toast

class ToastRunnable(
    private val context: Context,
    private val message: String,
) : Runnable {

    override fun run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG)
            .show()
    }
}
