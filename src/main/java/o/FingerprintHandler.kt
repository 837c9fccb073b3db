/*
 * Listens for fingerprint authentication callbacks, shows them on an icon and a label, and passes
 * success or final errors on to a Callback. Help and failure messages turn the label crimson and
 * show the error icon. A posted runnable then restores the gray touch-sensor prompt and the
 * fingerprint icon after 1600 ms. Both views are held weakly, so once either one is collected the
 * visual updates are skipped. The stopped flag only affects error handling.
 */
package o

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.widget.ImageView
import android.widget.TextView
import com.prirero.reraa17.R
import java.lang.ref.WeakReference

internal open class FingerprintHandler(
        val manager: FingerprintManager,
        view: ImageView,
        view1: TextView,
        private val callback: Callback,
) : FingerprintManager.AuthenticationCallback() {

    interface Callback {

        fun onAuthenticated()
        fun onError()
    }

    private val strings = TrHelper.getInstance()

    val icon = WeakReference(view)
    private val label = WeakReference(view1)

    var stopped: Boolean = false
    var cancellationSignal: CancellationSignal? = null

    internal class ManagerHolder(val fingerprintManager: FingerprintManager)

    /**
     * Restores the idle prompt; it does nothing unless both views are still alive.
     */
    private val resetIndicator = Runnable {
        label.get()?.let { l ->
            icon.get()?.let { i ->
                l.setTextColor(l.resources.getColor(R.color.doveGray, null))
                l.text = strings.translate("app_lock.label.touch_sensor")
                i.setImageResource(R.drawable.ic_fp_40px)
            }
        }
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
        // Once stopped is set, or after the icon view is gone, errors are ignored and onError
        // never fires.
        if (stopped || icon.get() == null) return
        showError(errString)
        // onError waits the same 1600 ms, so the error text is visible before the caller reacts.
        icon.get()?.postDelayed(
                {
                    callback.onError()
                },
                ERROR_TIMEOUT_MILLIS
        )
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
        showError(helpString)
    }

    override fun onAuthenticationFailed() {
        showError(strings.translate("app_lock.error.fingerprint_not_recognized"))
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
        // Success is reported only while the label still exists. Cancelling the pending reset
        // stops the prompt text from coming back after success.
        label.get()?.let {
            it.removeCallbacks(resetIndicator)
            callback.onAuthenticated()
        }
    }

    private fun showError(error: CharSequence?) {
        label.get()?.let { l ->
            icon.get()?.let { icon ->
                icon.setImageResource(R.drawable.ic_fingerprint_error)
                l.text = error
                l.setTextColor(l.resources.getColor(R.color.crimson, null))
                // Cancelling before reposting restarts the timer. For example, with errors at 0 s
                // and 0.5 s, the reset runs at 2.1 s rather than at 1.6 s.
                l.removeCallbacks(resetIndicator)
                l.postDelayed(resetIndicator, ERROR_TIMEOUT_MILLIS)
            }
        }
    }

    companion object {
        private const val ERROR_TIMEOUT_MILLIS = 1600L
    }
}
