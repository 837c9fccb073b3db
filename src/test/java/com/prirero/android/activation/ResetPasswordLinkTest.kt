/*
 * Follows a password reset from the mailed token to the changed password. An account is signed up
 * and a reset requested through the data models, and the token is read from the server's mail
 * store. The activity is then launched with a view intent carrying the token as a query parameter,
 * and its link handling opens the reset fragment directly. The fragment's fields and button are
 * driven, and the password stored on the server is checked.
 */
package com.prirero.android.activation

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.StandInServer.await
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.accountlogin.resetpassword.ActivationAccountResetPasswordFragment
import com.prirero.reraa17.R
import o.DatadogUserInfoProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResetPasswordLinkTest {
    private val server = StandInServer.server

    /** The mailed link opens the reset page with its token; the button waits for two equal passwords, then the password is changed. */
    @Test
    fun theRecoveryLinkOpensThePageThatChangesThePassword() {
        val email = "lin@example.org"
        await(AccountDataModel(AccountNetworkDataSource()).signUp(email, "secret1", "brand", "scheme"))
        // Awaited, so the mail entry holding the reset token exists before it is read.
        await(DatadogUserInfoProvider.passwordDataModel.resetPassword(email, "scheme", "brand"))
        val token = JSONObject(server.store.get("mail", email)).getString("resetPasswordToken")

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("prirero://password-reset?resetPasswordToken=$token"))
        // The intent is passed to buildActivity so the activity sees it when it is created. One
        // idle is then enough for the reset fragment to be the primary destination.
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java, link).create().start().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment as ActivationAccountResetPasswordFragment
        val password = screen.requireView().findViewById<TextInputLayout>(R.id.passwordTextInput)
        val confirm = screen.requireView().findViewById<TextInputLayout>(R.id.passwordConfirmTextInput)

        password.editText!!.setText("secret2")
        confirm.editText!!.setText("secret3")
        // The button state follows each text change, with no click needed. Mismatched entries keep
        // it off.
        assertFalse(screen.isButtonEnabled)
        confirm.editText!!.setText("secret2")
        assertTrue(screen.isButtonEnabled)

        // Failures from the click and from idling are swallowed, so the outcome is judged only by
        // the password the server stored.
        runCatching {
            screen.requireView().findViewById<MaterialButton>(R.id.button).performClick()
            // Waits a fixed 200 rounds of 5 ms plus idle time, not until a condition holds.
            repeat(200) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        }
        assertEquals("secret2", JSONObject(server.store.get("accounts", email)).getString("password"))
    }
}
