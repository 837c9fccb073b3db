package com.prirero.android.lock

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.widget.ImageView
import android.widget.TextView
import o.FingerprintHandler
import o.TrHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class LockJobsTest {

    /** Fingerprint unlock: Robolectric's fingerprint shadow stands for the sensor. */
    @Test
    fun fingerprintUnlocksOnlyOnARecognisedFinger() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(FingerprintManager::class.java)
        val sensor = Shadow.extract<ShadowFingerprintManager>(manager)
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        TrHelper.getInstance().updateTranslations(
            mapOf("app_lock" to mapOf("error" to mapOf("fingerprint_not_recognized" to "Not recognised")))
        )
        var unlocked = 0
        val label = TextView(context)
        val handler = FingerprintHandler(manager, ImageView(context), label, object : FingerprintHandler.Callback {
            override fun onAuthenticated() {
                unlocked++
            }

            override fun onError() {}
        })
        manager.authenticate(null, CancellationSignal(), 0, handler, null)

        sensor.authenticationFails()
        assertEquals("Not recognised", label.text.toString())
        assertEquals(0, unlocked)

        sensor.authenticationSucceeds()
        assertEquals(1, unlocked)
    }
}
