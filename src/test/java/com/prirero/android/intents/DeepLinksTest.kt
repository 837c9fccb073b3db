/*
 * Turns ACTION_VIEW intents into the app's intent types and checks the values each type reads from
 * the link. The authority picks the type: act, invite, resetAppLock, password-reset and resetLock
 * each give their own type, and any other authority gives UNKNOW. A scheme the app does not accept
 * gives no type at all. The last test launches the main activity with an activation link and reads
 * the sync destination's arguments from the back stack.
 */
package com.prirero.android.intents

import android.content.Intent
import android.net.Uri
import com.prirero.android.intents.PrireRoIntent.PrireRoIntentType
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoActivity
import com.prirero.reraa17.R
import o.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Before
    fun context() {
        // Every test below builds intents after AppContextHolder holds the Robolectric
        // application.
        AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun eachAuthorityGivesItsIntentAndValues() {
        // The query "ev42x" has no key: the whole query is the code, read back upper-cased as
        // "EV42X".
        val activation = ActivationIntent(link("prirero://act?ev42x"))
        assertEquals(PrireRoIntentType.ACTIVATION, activation.type)
        assertEquals("EV42X", activation.code)

        // The invite link uses the package name as its scheme instead of prirero, and it is still
        // parsed as an invitation.
        val appScheme = RuntimeEnvironment.getApplication().packageName
        val invitation = InvitationIntent(link("$appScheme://invite?invitationToken=t-1&email=ann%40example.org"))
        assertEquals(PrireRoIntentType.INVITATION, invitation.type)
        assertEquals("t-1", invitation.invitationToken)
        assertEquals("ann@example.org", invitation.email)

        assertEquals("k9", ResetAppLockIntent(link("prirero://resetAppLock?token=k9")).token)
        val recovery = AccountLoginPasswordRecoveryIntent(link("prirero://password-reset?resetPasswordToken=r2"))
        assertEquals(PrireRoIntentType.PASSWORD_RECOVERY, recovery.type)
        assertEquals("r2", recovery.resetPasswordToken)
        assertEquals(PrireRoIntentType.RESET_EVENT_LOCK, PrireRoIntent(link("prirero://resetLock")).type)
        // "elsewhere" is no known authority, so the type falls back to UNKNOW.
        assertEquals(PrireRoIntentType.UNKNOW, PrireRoIntent(link("prirero://elsewhere")).type)
    }

    @Test
    fun anIntentWithoutALinkGivesEmptyValues() {
        // With no data URI each value is the empty string, not null.
        assertEquals("", ActivationIntent(Intent()).code)
        val invitation = InvitationIntent(Intent())
        assertEquals("", invitation.invitationToken)
        assertEquals("", invitation.email)
    }

    @Test
    fun theActivationCodeIsUpperCasedAlikeInEveryLanguage() {
        val language = Locale.getDefault()
        // Under a Turkish default locale, locale-dependent upper-casing turns "i" into a dotted
        // capital, so "MI7Q" comes out only if the code is upper-cased independently of locale.
        // The finally block restores the default so later tests run under the old locale.
        Locale.setDefault(Locale("tr"))
        try {
            assertEquals("MI7Q", ActivationIntent(link("prirero://act?mi7q")).code)
        } finally {
            Locale.setDefault(language)
        }
    }

    @Test
    fun anotherSchemeIsNoDeepLink() {
        // https is not an accepted scheme, so validScheme is false and type is null even though
        // the authority is act.
        val intent = PrireRoIntent(link("https://act?CODE"))
        assertFalse(intent.validScheme)
        assertNull(intent.type)
    }

    /** The sync screen is entered with the link's code (its CoreFragment.onCreate then stops on a hidden value, so it is not created here). */
    @Test
    fun anActivationLinkOpensTheSyncScreenWithItsCode() {
        // The link is the activity's launching intent. Only create() runs, so the check reads the
        // nav controller's back stack entry.
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java, link("prirero://act?ev42x")).create().get()
        val entry = (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentBackStackEntry!!
        assertEquals(R.id.syncFragment, entry.destination.id)
        // The code reaches the screen upper-cased, just as ActivationIntent gives it, and
        // from_deeplink marks the entry as opened by a link.
        assertEquals("EV42X", entry.arguments!!.getString("activation_code_arg"))
        assertEquals(true, entry.arguments!!.getBoolean("from_deeplink"))
    }
}
