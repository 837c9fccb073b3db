/*
 * Exercises the PIN confirmation page in two modes, each opened by navigating straight to the
 * email-success destination with the arguments the page reads from its bundle. The PIN case first
 * runs the e-mail activation task on the test thread, so the server holds a token and a mailed
 * PIN. It then types PINs into the hidden digit field and waits for the page's asynchronous
 * checks. The public-login case passes form parameters instead of a token and checks that
 * resending posts them again. Results come back through the main looper, so both tests poll with
 * idleUntil rather than idling once.
 */
package com.prirero.android.activation

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.emaillogin.success.ActivationEmailSuccessFragment
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.BaseActivationPresenter
import o.DatadogUserInfoProvider
import o.EmailActivationTask
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EmailPinPageTest {
    private val server = StandInServer.server

    /**
     * Polls for up to ten seconds, idling the main looper between checks so results posted from
     * background threads are delivered. Idle failures are swallowed, so an exception from posted
     * work does not end the wait. On timeout it simply returns, leaving the next assertion to
     * fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            runCatching { shadowOf(Looper.getMainLooper()).idle() }
            Thread.sleep(5)
        }
    }

    /** The PIN page checks the e-mailed PIN with the server: a wrong one shows the page's message, the right one stores the account and opens the event list. */
    @Test
    fun pinPageRefusesAWrongPinThenStoresTheAccountAndOpensTheEventList() {
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [{"type": "standard"}],
          "i18n": {"activation": {"email_login_screen": {"invalid_pin_code": "Wrong PIN"}}}}""", ActivationInfo::class.java)
        val email = "mei@example.org"
        val token = EmailActivationTask().doInBackground(email, 0).token
        // The PIN is read from the JSON the server stored as mail for the address, so the test
        // knows the right PIN without an inbox.
        val pin = JSONObject(server.store.get("mail", email)!!).getString("pin")
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().resume().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.to_fragment_email_success, bundleOf("title" to "Check your mail", "message" to "Sent to {0}",
            "user_email" to email, "temporary_pin_token" to token, "resend_text" to "Send again"))
        shadowOf(Looper.getMainLooper()).idle()

        val root = (host.childFragmentManager.primaryNavigationFragment as ActivationEmailSuccessFragment).requireView()
        // The {0} in the message is replaced by two line breaks and the address, as this assertion
        // pins.
        assertEquals("Sent to \n\n$email", root.findViewById<TextView>(R.id.description).text.toString())
        val digits = root.findViewById<TextView>(R.id.hiddenDigitText)
        val invalid = root.findViewById<TextView>(R.id.invalidPin)

        // Builds a wrong PIN of the same length by changing only the first digit: a leading '9'
        // becomes '0' and anything else becomes '9'. For example, 4821 gives 9821, and 9821 gives
        // 0821.
        digits.text = (if (pin[0] == '9') "0" else "9") + pin.substring(1)
        // Setting the hidden field's text is enough to submit. No button is clicked in either
        // step.
        idleUntil { invalid.visibility == View.VISIBLE }
        assertEquals("Wrong PIN", invalid.text.toString())

        digits.text = pin
        // A right PIN ends on the event list destination. If it never gets there, the wait times
        // out without failing, and the assertion below reports it.
        idleUntil { host.navController.currentDestination?.id == R.id.fragment_event_list }
        assertEquals(R.id.fragment_event_list, host.navController.currentDestination?.id)
        // Takes the first emission of the accounts flow from the app's database. single throws
        // unless exactly one stored account has the address as its id.
        val account = runBlocking { DatadogUserInfoProvider.database().getPrireRoDao().getAccounts().first() }.single { it.id == email }
        assertEquals(DBAccount.Type.Email, account.type)
        // The stored account's token keys an invitation on the server whose body contains the
        // address, which ties the local account to the server's record.
        assertTrue(server.store.get("invitations", account.token!!)!!.contains(email))
    }

    /** After a public login the page has no PIN entry; "send again" posts the login's form once more: a new invitation is mailed and the dialog says so. */
    @Test
    fun resendAfterAPublicLoginSendsTheFormAgain() {
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [{"type": "public_login", "endpoint": "/public/login"}],
          "i18n": {"activation": {"email_login_screen": {"dialog_title": "Sent again"}}}}""", ActivationInfo::class.java)
        val email = "noa@example.org"
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().resume().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.to_fragment_email_success, bundleOf("title" to "Check your inbox", "message" to "Sent to {0}",
            "user_email" to email, "is_public_activation" to true, "public_login_params" to hashMapOf("email" to email), "resend_text" to "Send again"))
        shadowOf(Looper.getMainLooper()).idle()
        val root = (host.childFragmentManager.primaryNavigationFragment as ActivationEmailSuccessFragment).requireView()
        // findViewById returns null, so the PIN entry is absent from this layout, not merely
        // hidden.
        assertEquals(null, root.findViewById<View>(R.id.hiddenDigitText))

        root.findViewById<TextView>(R.id.resend).performClick()
        // The mail entry is read only after the first resend's dialog appears, so an invitation
        // already exists to compare against.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertNotNull(ShadowDialog.getLatestDialog())
        // Recorded after the first resend, so the second resend must store a different invitation
        // value. That proves a fresh post rather than a repeated answer.
        val first = JSONObject(server.store.get("mail", email)!!).getString("invitation")
        root.findViewById<TextView>(R.id.resend).performClick()
        idleUntil { JSONObject(server.store.get("mail", email)!!).getString("invitation") != first }
        assertNotEquals(first, JSONObject(server.store.get("mail", email)!!).getString("invitation"))
    }
}
