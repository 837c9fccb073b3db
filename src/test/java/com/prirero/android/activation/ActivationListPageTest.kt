/*
 * Opens the activation list page in a Robolectric activity with activation info that offers three
 * pages. It checks the title, the description and one button for each page, in page order. The
 * standard page's button text comes from the i18n entry
 * activation.email_login_screen.activation_button_title, which the page itself does not name. The
 * account_login page's text comes from its own activation_button_title key, and the fax page shows
 * NO SUCH ACTIVATION LABEL. Tapping a button stores its index in BaseActivationPresenter.pageIndex
 * and navigates to that page's destination.
 */
package com.prirero.android.activation

import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.activationlistpage.ActivationListPageFragment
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
class ActivationListPageTest {

    /** The landing button's next screen lists the login configuration's ways to activate; a tap leads to the chosen one. */
    @Test
    fun listPageOffersOneButtonAWayToActivateAndLeadsToTheChosenOne() {
        // The standard page's activation_list_title and text keys supply the list's title and
        // description.
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [
            {"type": "standard", "activation_list_title": "list.title", "text": "list.text"},
            {"type": "account_login", "activation_button_title": "list.account"},
            {"type": "fax"}],
          "i18n": {"list": {"title": "Choose a way", "text": "How do you sign in?", "account": "With my account"},
            "activation": {"email_login_screen": {"activation_button_title": "With my e-mail"}}}}""", ActivationInfo::class.java)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.to_fragment_activation_list)
        shadowOf(Looper.getMainLooper()).idle()

        val root = (host.childFragmentManager.primaryNavigationFragment as ActivationListPageFragment).requireView()
        assertEquals("Choose a way", root.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("How do you sign in?", root.findViewById<TextView>(R.id.descriptionTextView).text.toString())
        val buttons = root.findViewById<LinearLayout>(R.id.activationListButton)
        // The buttons follow the order of the configured pages, one for each page, including the
        // fax type.
        assertEquals(listOf("With my e-mail", "With my account", "NO SUCH ACTIVATION LABEL"),
            (0 until buttons.childCount).map { (buttons.getChildAt(it) as Button).text.toString() })

        // Index 1 is the account_login page; any failure raised while its destination starts is
        // kept for the check below.
        val failure = runCatching { buttons.getChildAt(1).performClick(); shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull()
        // pageIndex and the current destination are already set when the landing screen fails, so
        // both still show the choice.
        assertEquals(1, BaseActivationPresenter.pageIndex)
        assertEquals(R.id.fragment_account_login_landing, host.navController.currentDestination?.id)
        // the account login landing's onCreate integrity block (hidden values over empty tables) stops it, as written
        assertTrue(generateSequence(failure) { it.cause }.any { it.stackTrace.any { f -> "ActivationAccountLoginLandingFragment" in f.className } })
    }
}
