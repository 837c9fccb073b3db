/*
 * Drives the account login e-mail screen in a Robolectric activity. The activation info is set
 * directly on BaseActivationPresenter, so every text on the screen comes from the i18n map written
 * in the test. The page's email_placeholder points at acc.hint, which resolves through the nested
 * i18n objects, while the screen looks up general.continue and account.email.invalid without the
 * page naming them. The test first checks the check done on the field itself, then lets a valid
 * address go to the server.
 */
package com.prirero.android.activation

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.accountlogin.login.ActivationAccountLoginFragment
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import o.BaseActivationPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountLoginScreenTest {

    /**
     * The account login's e-mail page shows the configuration's texts and refuses a malformed e-mail on the field;
     * a good one is checked with the server, and the answer passes AccountExistsChecker's integrity block (hidden
     * values over empty tables), which throws, as written, before the password or create-account page.
     */
    @Test
    fun accountLoginRefusesAMalformedEmailAndChecksAGoodOne() {
        // Reading the property initialises StandInServer's object before the screen makes its
        // first call.
        StandInServer.server
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [
            {"type": "account_login", "email_placeholder": "acc.hint"}],
          "i18n": {"acc": {"hint": "Account e-mail"}, "general": {"continue": "Next"}, "account": {"email": {"invalid": "Not an e-mail"}}}}""", ActivationInfo::class.java)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        // Idling the main looper completes the navigation's fragment transaction, so the screen's
        // view exists when it is looked up.
        host.navController.navigate(R.id.to_fragment_account_login)
        shadowOf(Looper.getMainLooper()).idle()

        val screen = host.childFragmentManager.primaryNavigationFragment as ActivationAccountLoginFragment
        val email = screen.requireView().findViewById<TextInputLayout>(R.id.emailTextInput)
        val button = screen.requireView().findViewById<MaterialButton>(R.id.button)
        assertEquals("Account e-mail", email.hint.toString())
        assertEquals("Next", button.text.toString())
        // An address without a dot in its domain is refused on the field, and the error text is
        // the configured account.email.invalid entry.
        email.editText!!.setText("ada@example")
        button.performClick()
        assertEquals("Not an e-mail", email.error.toString())

        email.editText!!.setText("ada@example.org")
        // The click starts asynchronous work: 200 rounds of idle with a 5 ms sleep, at least one
        // second in all, let the server's answer come back and be handled on the main looper,
        // where the exception is caught here.
        val failure = runCatching {
            button.performClick()
            repeat(200) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        }.exceptionOrNull()
        // The failure may be wrapped, so the whole cause chain is searched for a frame in
        // AccountExistsChecker; a null failure gives an empty sequence and fails the check.
        assertTrue(generateSequence(failure) { it.cause }.any { it.stackTrace.any { f -> "AccountExistsChecker" in f.className } })
    }
}
