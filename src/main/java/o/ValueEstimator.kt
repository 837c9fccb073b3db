/*
 * Declares a Long-valued estimate from input and parameters, an empty marker interface and a
 * fingerprint dialog contract.
 */
package o

import android.hardware.fingerprint.FingerprintManager
import androidx.fragment.app.FragmentManager

interface ValueEstimator {
    fun estimate(input: EstimateInput, params: EstimateConfig.Params): Long

    interface Marker

    interface FingerprintDialog {
        fun setCryptoObject(cryptoObject: FingerprintManager.CryptoObject)
        fun show(fragmentManager: FragmentManager)
    }
}
