/*
 * Checks the two password pages of the account login. The create page is opened inside the app's
 * navigation. The known-address page is opened through a test fragment that implements
 * PasswordLoginContract.View on the real layout, with the presenter created by hand. @Before
 * installs activation info whose account_login page points the password placeholder and the
 * wrong-password message at i18n keys, so both tests can compare the texts shown. Effects on the
 * server are checked by reading its store. idle pumps the main looper 100 times with 5 ms sleeps,
 * so server answers are handled before the assertions.
 */
package com.prirero.android.activation

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.StandInServer.await
import com.prirero.android.activation.accountlogin.create.ActivationAccountCreateFragment
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import o.BaseActivationPresenter
import o.DatadogUserInfoProvider
import o.EncryptedBatchReaderWriter
import o.PasswordLoginContract
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountPasswordPagesTest {
    private val server = StandInServer.server

    @Before
    fun configuration() {
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [
            {"type": "account_login", "password_placeholder": "acc.password", "account_login_wrong_password": "acc.wrong"}],
          "i18n": {"acc": {"password": "Password", "wrong": "Wrong password, try again"}}}""", ActivationInfo::class.java)
    }

    private fun idle() = repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }

    /** A new e-mail's page: the button waits for the confirmation (a mismatch's colour is a hidden value); then signs up, PIN mailed. */
    @Test
    fun createAccountNeedsMatchingPasswordsAndSignsUp() {
        val email = "new.user@example.org"
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        // The create page takes the address from its user_email argument.
        host.navController.navigate(R.id.to_fragment_account_create, Bundle().apply { putString("user_email", email) })
        shadowOf(Looper.getMainLooper()).idle()
        val screen = host.childFragmentManager.primaryNavigationFragment as ActivationAccountCreateFragment
        val password = screen.requireView().findViewById<TextInputLayout>(R.id.passwordTextInput)
        val confirm = screen.requireView().findViewById<TextInputLayout>(R.id.passwordConfirmTextInput)
        val button = screen.requireView().findViewById<MaterialButton>(R.id.button)
        assertEquals("Password", password.hint.toString())

        // With only the password filled in, the button stays disabled; it turns on only once the
        // confirmation holds the same text.
        password.editText!!.setText("Secret-123")
        assertFalse(screen.isButtonEnabled)
        confirm.editText!!.setText("Secret-123")
        assertTrue(screen.isButtonEnabled)

        // Whatever the click later throws is ignored here; the test only checks what reached the
        // server: the account stored with the password as typed, and a mail entry whose reason is
        // signup.
        runCatching { button.performClick(); idle() }
        val account = JSONObject(server.store.get("accounts", email))
        assertEquals("Secret-123", account.getString("password"))
        assertEquals("signup", JSONObject(server.store.get("mail", email)).getString("reason"))
    }

    /** The password page's presenter on the page's own layout (the page's onCreate integrity block is not run). */
    class PasswordPage : ActivationPageFragment(), PasswordLoginContract.View {
        /**
         * root is set in onCreateView, and every View method reads through it, so the fragment's
         * view must exist before the presenter calls in; commitNow in the test ensures that.
         */
        lateinit var root: View
        /**
         * Records the address passed to showRecoverPasswordFragment, so recovery can be checked
         * without navigating anywhere.
         */
        var recoverFor: String? = null
        private fun input() = root.findViewById<TextInputLayout>(R.id.passwordTextInput)
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            root = inflater.inflate(R.layout.activation_account_login_password_fragment_layout, container, false)
            // button and progressBar are fields of the base page; filling them from this layout
            // makes base members such as isButtonEnabled act on this page's own button.
            button = root.findViewById(R.id.button)
            progressBar = root.findViewById(R.id.progressBar)
            return root
        }
        override fun getPasswordInputValue() = input().editText!!.text.toString()
        override fun showRecoverPasswordFragment(email: String) { recoverFor = email }
        override fun displayPasswordInputHint(passwordInputHint: String) { input().hint = passwordInputHint }
        /**
         * The forgot-password text itself is left as the layout has it; only its visibility
         * follows the presenter.
         */
        override fun displayForgotPasswordText(forgotPasswordText: String) {}
        override fun hideForgotPasswordText() { root.findViewById<TextView>(R.id.forgotPasswordTextView).visibility = View.GONE }
        override fun showForgotPasswordText() { root.findViewById<TextView>(R.id.forgotPasswordTextView).visibility = View.VISIBLE }
        override fun showErrorOnPasswordInputField(errorMessage: String) { input().error = errorMessage }
    }

    /** A known e-mail's page: a wrong password is refused on the field by the server; "forgot password" leads to recovery. */
    @Test
    fun passwordPageRefusesAWrongPasswordAndOffersRecovery() {
        val email = "known.user@example.org"
        // Signing up first makes the server know the address, so the password page has an account
        // to refuse a wrong password for.
        await(DatadogUserInfoProvider.accountDataModel.signUp(email, "Right-123", "brand", "scheme"))
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().resume().get()
        val page = PasswordPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The presenter takes the scheme, the address and this page as its view; onViewReady then
        // fills the field's hint from the configured acc.password text.
        val presenter = EncryptedBatchReaderWriter("scheme", email, page)
        presenter.onViewReady()
        assertEquals("Password", page.root.findViewById<TextInputLayout>(R.id.passwordTextInput).hint.toString())

        page.root.findViewById<TextInputLayout>(R.id.passwordTextInput).editText!!.setText("Wrong-1")
        // Typing into the field does not reach the presenter on its own, so onPasswordChanged is
        // called by hand, after which the button is enabled.
        presenter.onPasswordChanged()
        assertTrue(page.isButtonEnabled)
        // onPrimaryAction submits the password; after idle, the server's refusal shows on the
        // field as the configured acc.wrong text.
        presenter.onPrimaryAction()
        idle()
        assertEquals("Wrong password, try again", page.root.findViewById<TextInputLayout>(R.id.passwordTextInput).error.toString())

        // onSecondaryAction takes the forgot-password path and hands the presenter's own address
        // to showRecoverPasswordFragment.
        presenter.onSecondaryAction()
        assertEquals(email, page.recoverFor)
    }
}
