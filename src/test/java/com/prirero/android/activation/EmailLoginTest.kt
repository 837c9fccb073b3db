/*
 * Drives the e-mail activation path under Robolectric. A one-page configuration is parsed into
 * BaseActivationPresenter's static state, the activity is built and navigated to the activation
 * list, and the list's first button opens the e-mail fragment. The field check and the button are
 * exercised against the shared server, whose request log shows whether anything was sent. The
 * button's path into the task does not return normally, so the task's doInBackground is then
 * called directly on the test thread to check the server's side.
 */
package com.prirero.android.activation

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.emaillogin.main.ActivationEmailFragment
import com.prirero.android.models.ActivationInfo
import com.prirero.android.tasks.BackEndTask
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import o.BaseActivationPresenter
import o.EmailActivationTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    /**
     * The lazy server from StandInServer. Request counts are taken as a baseline before a step and
     * compared after it, never checked as absolute numbers.
     */
    private val server = StandInServer.server

    /**
     * The list's e-mail way shows the page's texts; a malformed e-mail is refused on the field without a request;
     * a good one is sent by the e-mail activation task, whose start (AsyncTask's integrity block over empty
     * tables) throws, as written. The request it makes: a PIN e-mailed to the address, its token answered; an
     * address the server does not take is the task's "e-mail not found" error.
     */
    @Test
    fun emailPageRefusesAMalformedEmailAndTheTaskGetsAPinMailed() {
        // This is set before the activity exists, so the fragments read it when they are created.
        // The placeholder and hint values are keys into the i18n tree, which is why the assertions
        // expect the translated texts.
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [
            {"type": "standard", "placeholder": "mail.hint", "hint": "mail.description"}],
          "i18n": {"mail": {"hint": "Your e-mail", "description": "We send you a PIN"}, "account": {"email": {"invalid": "Not an e-mail"}}}}""", ActivationInfo::class.java)
        BaseActivationPresenter.prireRoPolicies = ArrayList()
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.to_fragment_activation_list)
        // Navigation and fragment transactions are posted to the main looper. Idling runs them so
        // the list's view exists before the click.
        shadowOf(Looper.getMainLooper()).idle()
        host.requireView().findViewById<LinearLayout>(R.id.activationListButton).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After the click, the e-mail fragment is the inner host's primary navigation fragment.
        // The cast fails the test if the click opened any other page.
        val root = (host.childFragmentManager.primaryNavigationFragment as ActivationEmailFragment).requireView()
        val email = root.findViewById<TextInputLayout>(R.id.emailTextInput)
        val button = root.findViewById<MaterialButton>(R.id.button)
        assertEquals("Your e-mail", email.hint.toString())
        assertEquals("We send you a PIN", root.findViewById<TextView>(R.id.emailInputDescription).text.toString())
        email.editText!!.setText("ada@example")
        button.performClick()
        assertEquals("Not an e-mail", email.error.toString())
        // The baseline is taken after the malformed attempt, so the equality further down shows
        // that the well-formed click sent nothing either.
        val requests = server.store.requests().size

        email.editText!!.setText("ada@example.org")
        val failure = runCatching { button.performClick(); shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull()
        // The failure may arrive wrapped. generateSequence walks the cause chain, and one stack
        // frame from an AsyncTask class anywhere in it is enough to pass.
        assertTrue(generateSequence(failure) { it.cause }.any { it.stackTrace.any { f -> "concurrent.AsyncTask" in f.className } })
        assertEquals(requests, server.store.requests().size)

        // Runs the task synchronously on the test thread, skipping the start that throws. The
        // mailed PIN is then looked up in the server's mail store under the address.
        val answer = EmailActivationTask().doInBackground("ada@example.org", 0)
        // Only the token's length is pinned, not its value.
        assertEquals(36, answer.token.length)
        assertTrue(answer.createAccount)
        assertTrue(server.store.get("mail", "ada@example.org")!!.contains("\"pin\""))
        // The cast assumes the refusal surfaces as BackEndException. No exception, or a different
        // type, fails the test at the cast.
        val refused = runCatching { EmailActivationTask().doInBackground("ada", 0) }.exceptionOrNull() as BackEndTask.BackEndException
        assertEquals(1134, refused.errorCode)
    }
}
