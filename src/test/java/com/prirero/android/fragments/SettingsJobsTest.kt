/*
 * Builds the real PrireRoActivity, opens the settings screen through the "openappsettings" URL
 * function, and then drives the lock code dialog of an EditLockCodePreference added to that
 * screen. Before the activity is built, the test installs an event whose settings hold a pin lock,
 * loads the two error translations, and stores the current code "1111" in EventLockManager. The
 * dialog checks the old code against that stored code and the confirmation against the new code.
 * Only a fully valid submit replaces the stored code.
 */
package com.prirero.android.fragments

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.PrireRoNavHostFragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.event.edit.EditLockCodePreference
import com.prirero.reraa17.R
import o.DatadogUserInfoProvider
import o.EventLockManager
import o.EventRegistry
import o.LockUserData
import o.TrHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app settings: "openappsettings" opens the settings screen; there the event lock code is changed (old code checked, new one confirmed). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    @Test
    fun theSettingsScreenChangesTheEventLockCode() {
        // A pin lock that is enabled, needs at least 4 digits and allows 3 failed attempts. Both
        // codes used below, "1111" and "2222", meet the length.
        val lock = mapOf("enabled" to true, "lock_type" to "pin", "title" to "t", "subtitle" to "s", "min_length" to 4,
            "max_failed_attempts" to 3, "expiration_time" to 0, "fingerprint" to false)
        // Set on the shared deserializer before the activity is built, so the screens read this
        // event and its lock settings.
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent(
            "e7", "p1", "e7p1", "SET", "key", "", false, false, false, listOf("en"), "", "", "",
            emptyMap(), "http://127.0.0.1", "", "", mapOf("title" to "Settings"), mapOf("lock" to lock), emptyMap(), emptyMap(),
            emptyMap(), "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(),
            emptyMap(), emptyMap(), "UTC", "production", true, false, emptyMap(), ""
        )
        // Gives the two error keys known texts, so the assertions can compare the error shown on
        // each input layout.
        TrHelper.getInstance().updateTranslations(mapOf("event_lock.error.old_password_wrong" to "Wrong code",
            "event_lock.error.password_different" to "Codes differ"))
        // The stored code is the "old" code the dialog checks against.
        EventLockManager.storeTracking(LockUserData("1111"))

        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as PrireRoNavHostFragment
        // Executed on the fragment shown inside the host. The navigation it triggers happens only
        // when the main looper is idled on the next line.
        EventRegistry.parse("prirero://openappsettings").toFunction().execute(host.childFragmentManager.primaryNavigationFragment!!)
        shadowOf(Looper.getMainLooper()).idle()
        val settings = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        assertEquals(R.id.fragment_settings, NavHostFragment.findNavController(settings).currentDestination?.id)

        // The key attribute "event_lock_code" identifies the preference; adding it to the screen
        // lets onDisplayPreferenceDialog open its dialog.
        val preference = EditLockCodePreference(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "event_lock_code").build())
        settings.preferenceScreen.addPreference(preference)
        // Each call opens a fresh dialog, idles so it appears, fills the three fields, presses the
        // positive button and idles again so the validation runs.
        fun submit(old: String, new: String, confirm: String): AlertDialog {
            settings.onDisplayPreferenceDialog(preference)
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = preference.dialog.dialog as AlertDialog
            dialog.findViewById<EditText>(R.id.oldPasswordTextInputEditText)!!.setText(old)
            dialog.findViewById<EditText>(R.id.newPasswordTextInputEditText)!!.setText(new)
            dialog.findViewById<EditText>(R.id.newPasswordConfirmTextInputEditText)!!.setText(confirm)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return dialog
        }

        // Both inputs are wrong here: "0000" is not the stored "1111", and "2223" differs from
        // "2222". Both errors appear after one submit, and the stored code stays "1111".
        val dialog = submit("0000", "2222", "2223")
        assertEquals("Wrong code", dialog.findViewById<TextInputLayout>(R.id.oldPasswordTextInputLayout)!!.error)
        assertEquals("Codes differ", dialog.findViewById<TextInputLayout>(R.id.newPasswordConfirmTextInputLayout)!!.error)
        assertEquals("1111", EventLockManager.readStoredTracking()?.lockPassword)

        // Correct old code and a matching confirmation, so the stored code becomes "2222".
        submit("1111", "2222", "2222")
        assertEquals("2222", EventLockManager.readStoredTracking()?.lockPassword)
    }
}
