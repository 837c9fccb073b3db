/*
 * Runs the third-party login page end to end. The server store gets a third-party account with
 * credentials and one invitation, a one-page configuration describes the form, and the page is
 * opened from the activation list's first button. The test fills the tagged form fields, clicks
 * continue and checks three outcomes: a local mandatory-field error, the server's refusal shown as
 * a dialog, and, on success, a stored account and navigation to the sync destination. Results
 * arrive through the main looper, so idleUntil polls for them.
 */
package com.prirero.android.activation

import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.thirdpartylogin.ActivationThirdPartyLoginFragment
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.BaseActivationPresenter
import o.DatadogUserInfoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {
    private val server = StandInServer.server

    /**
     * The same ten-second poll as in the other page tests. It returns on timeout without failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            runCatching { shadowOf(Looper.getMainLooper()).idle() }
            Thread.sleep(5)
        }
    }

    /** The list's third-party way shows the configured form; the third party's account is stored and its one invitation installs its event. */
    @Test
    fun thirdPartyLoginSendsTheFormThenStoresTheAccountAndInstallsItsEvent() {
        // The account's credentials decide which password is accepted. Its single invitation,
        // TPL1, is the event a successful login installs.
        server.store.put("tplAccounts", "ada", """{"credentials": {"user": "ada", "secret": "pw1"}, "invitations": [{"actcode": "TPL1"}]}""")
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [
            {"type": "third_party_login", "title": "tpl.title", "endpoint": "/tpl/login", "form": {
              "secret": {"type": "password", "placeholder": "Password", "order": 2},
              "user": {"type": "text", "placeholder": "User name", "order": 1}}}],
          "i18n": {"tpl": {"title": "Sign in with your club"}, "activation": {"mandatory_field_error": "Required"}}}""", ActivationInfo::class.java)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.to_fragment_activation_list)
        shadowOf(Looper.getMainLooper()).idle()
        host.requireView().findViewById<LinearLayout>(R.id.activationListButton).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = host.childFragmentManager.primaryNavigationFragment as ActivationThirdPartyLoginFragment
        val root = screen.requireView()
        assertEquals("Sign in with your club", root.findViewById<TextView>(R.id.title).text.toString())
        val form = root.findViewById<LinearLayout>(R.id.formContainer)
        // Child order follows each field's order value, not its declaration order: user (1) comes
        // before secret (2).
        assertEquals(listOf("User name", "Password"), (0 until form.childCount).map { (form.getChildAt(it) as TextInputLayout).hint.toString() })
        // Fields are found by tag, which is the form key, so the helper does not depend on their
        // position in the container.
        fun fill(user: String, secret: String) {
            form.findViewWithTag<TextInputLayout>("user").editText!!.setText(user)
            form.findViewWithTag<TextInputLayout>("secret").editText!!.setText(secret)
            root.findViewById<Button>(R.id.continueButton).performClick()
        }

        // an empty field is refused on the field, nothing is sent
        val requests = server.store.requests().size
        fill("ada", "")
        assertEquals("Required", form.findViewWithTag<TextInputLayout>("secret").error.toString())
        assertEquals(requests, server.store.requests().size)

        // the third party refuses a wrong password: the error dialog
        fill("ada", "nope")
        // Only the dialog's existence is checked, not its text.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertNotNull(ShadowDialog.getLatestDialog())

        // the right one: the account is kept and its one invitation installs the event
        fill("ada", "pw1")
        // Reaching syncFragment is taken as the sign that the login succeeded and the invitation's
        // event is being installed.
        idleUntil { host.navController.currentDestination?.id == R.id.syncFragment }
        assertEquals(R.id.syncFragment, host.navController.currentDestination?.id)
        // single() requires exactly one stored account, so neither refused attempt may have saved
        // one.
        val account = runBlocking { DatadogUserInfoProvider.database().getPrireRoDao().getAccounts().first() }.single()
        assertEquals("ada", account.id)
        assertEquals(DBAccount.Type.ThirdPartyClient, account.type)
        // The account keeps the page's endpoint, which ties it to this third party's login.
        assertEquals("/tpl/login", account.endpoint)
    }
}
