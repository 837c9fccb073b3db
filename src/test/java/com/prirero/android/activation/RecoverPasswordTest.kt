/*
 * Tests the recover-password presenter against a hand-written Screen that records what it is told
 * to show. An account is first signed up through AccountDataModel, so the server knows one
 * address. The presenter gets a PasswordDataModel over the network source. submit sets the field,
 * clicks recover and idles until an error or a success arrives. The server's request log and mail
 * store show whether a request was sent and what was mailed.
 */
package com.prirero.android.activation

import android.os.Bundle
import android.os.Looper
import com.prirero.android.activation.StandInServer.await
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource
import o.ActivationAccountRecoverPasswordPresenterImpl
import o.ActivationAccountRecoverPasswordView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecoverPasswordTest {
    private val server = StandInServer.server

    /** The screen as the presenter sees it: the field's text, and what it was told to show. */
    private class Screen : ActivationAccountRecoverPasswordView {
        var email = ""
        var error: String? = null
        var success: Bundle? = null
        /**
         * Starts true, so the assertFalse after onViewCreated shows that the presenter itself
         * disabled the button.
         */
        var buttonEnabled = true
        override fun displayEmailInputHint(emailInputHint: String) {}
        override fun getEmailInputValue() = email
        override fun setEmailInputValue(email: String) { this.email = email }
        override fun showRecoverSuccess(bundle: Bundle) { success = bundle }
        override fun showErrorOnEmailInputField(errorMessage: String) { error = errorMessage }
        override fun displayTitleText(title: String) {}
        override fun displayDescriptionText(description: String) {}
        override fun displayButtonText(text: String) {}
        override fun showProgressBar() {}
        override fun hideProgressBar() {}
        override fun showButton() {}
        override fun hideButton() {}
        override fun enableButton() { buttonEnabled = true }
        override fun disableButton() { buttonEnabled = false }
        override fun navigate(id: Int, bundle: Bundle?) {}
    }

    /**
     * Clears error and success first, so the loop waits for this submission's outcome rather than
     * an earlier one. A refusal on the screen sets error at once and skips the wait. Idle errors
     * are not caught here, so an exception from posted work fails the test.
     */
    private fun Screen.submit(presenter: ActivationAccountRecoverPasswordPresenterImpl, entered: String) {
        email = entered; error = null; success = null
        presenter.onRecoverClicked()
        val end = System.currentTimeMillis() + 10_000
        while (error == null && success == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun recoverPasswordChecksTheEmailThenMailsTheResetToAKnownAccount() {
        // Awaited, so the account exists on the server before recovery is tried.
        await(AccountDataModel(AccountNetworkDataSource()).signUp("lin@example.org", "secret1", "reraa17", "scheme"))
        val screen = Screen()
        val presenter = ActivationAccountRecoverPasswordPresenterImpl("", PasswordDataModel(PasswordNetworkDataSource()), screen)
        presenter.onViewCreated()
        assertFalse(screen.buttonEnabled)

        // an empty or malformed address is refused on the screen, no request is sent
        val requests = server.store.requests().size
        // Each submit resets error, so only the malformed address's error survives to the
        // assertion below. The empty submit's error is not checked on its own.
        screen.submit(presenter, "")
        screen.submit(presenter, "grace@")
        assertNotNull(screen.error)
        assertEquals(requests, server.store.requests().size)

        // the server refuses an address with no account
        screen.submit(presenter, "nobody@example.org")
        // The server's refusal is shown in the same field error as the local check, so the null
        // success is what shows nothing was accepted.
        assertNotNull(screen.error)
        assertNull(screen.success)

        // a known account: the reset is mailed and the success page names the address
        screen.submit(presenter, "lin@example.org")
        assertNull(screen.error)
        assertEquals("lin@example.org", screen.success!!.getString("user_email"))
        assertTrue(screen.success!!.getBoolean("is_recover_password"))
        // The reset token is stored in the mail entry under the address; only its presence is
        // checked.
        assertTrue(JSONObject(server.store.get("mail", "lin@example.org")).getString("resetPasswordToken").isNotEmpty())
    }
}
