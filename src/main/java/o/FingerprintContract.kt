package o

import android.hardware.fingerprint.FingerprintManager
import androidx.fragment.app.Fragment

interface FingerprintContract {
    fun onProgress(progress: Float)

    /**
     * Declared as a fun interface, so a lambda can be passed wherever a Finisher is expected.
     */
    fun interface Finisher {
        fun finish()
    }

    /** Told when the sensor recognised the finger. */
    interface Presenter {
        fun onAuthenticated()
    }

    /** The event lock's fingerprint presenter (app.FingerprintPresenter): it hands the dialog its crypto object. */
    interface UserActionListener

    interface Host {
        fun getParentView(): Fragment?

        fun setCryptoObject(counter: FingerprintManager.CryptoObject?)

        fun hide()
    }
}
