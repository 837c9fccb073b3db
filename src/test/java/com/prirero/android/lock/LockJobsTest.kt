/*
 * Covers two lock paths. First, FingerprintHandler is the authentication callback under
 * Robolectric's fingerprint shadow. A failed read puts translated text in the label, and a
 * recognised finger calls onAuthenticated once. Second, LockPropertiesStore moves a plain
 * appLockUserData entry out of the appLockPreferences file, and writes later passwords so that no
 * plain value contains them.
 */
package com.prirero.android.lock

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.widget.ImageView
import android.widget.TextView
import o.FingerprintHandler
import o.LockPropertiesStore
import o.LockRepository
import o.LockUserData
import o.TrHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import shared.AppConfig

@RunWith(RobolectricTestRunner::class)
class LockJobsTest {

    /** Fingerprint unlock: Robolectric's fingerprint shadow stands for the sensor. */
    @Test
    fun fingerprintUnlocksOnlyOnARecognisedFinger() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(FingerprintManager::class.java)
        val sensor = Shadow.extract<ShadowFingerprintManager>(manager)
        // Hardware present and one enrolled fingerprint are set before authenticate is called.
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        // The handler's failure text comes from TrHelper under
        // app_lock.error.fingerprint_not_recognized.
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
        // The shadow's authenticationFails and authenticationSucceeds call this handler before
        // returning, which is why the asserts follow them directly.
        manager.authenticate(null, CancellationSignal(), 0, handler, null)

        sensor.authenticationFails()
        assertEquals("Not recognised", label.text.toString())
        assertEquals(0, unlocked)

        sensor.authenticationSucceeds()
        assertEquals(1, unlocked)
    }

    /** The lock password is kept encrypted: the plain preference file holds none, an older plain one is moved. */
    @Test
    fun theLockPasswordIsNotKeptInPlainText() {
        val plain = AppConfig.preferences("appLockPreferences")
        // The older plain form is "password;flag": "1234;true" must be read back as
        // LockUserData("1234", true).
        plain.edit().putString("appLockUserData", "1234;true").apply()
        val store = LockPropertiesStore()
        assertEquals(LockUserData("1234", true), store.getUserData())
        // Reading the old entry moves it: the plain key is gone afterwards.
        assertFalse(plain.contains("appLockUserData"))

        store.saveUserData(LockUserData("5678"), object : LockRepository.Callback<LockUserData> {})
        // A password saved without the flag reads back with false.
        assertEquals(LockUserData("5678", false), store.getUserData())
        assertFalse(plain.all.values.any { it.toString().contains("5678") })
    }
}
