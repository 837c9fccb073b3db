/*
 * Starts PrireRoActivity under Robolectric and checks the custom-tab navigation in two ways. The
 * first navigates directly to the custom-tab action. The second delivers the same action as extras
 * in a new intent to the running activity. Both read the intent that Robolectric records as the
 * next started activity, so no tab is really opened.
 */
package com.prirero.android

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import com.prirero.reraa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @Test
    fun customTabActionOpensTheLinkInATabThemedLikeTheNavigationBar() {
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as PrireRoNavHostFragment

        // The URI travels in the arguments under the navigator's key; the navigator answers with a
        // view intent rather than a back-stack entry.
        host.navController.navigate(R.id.to_custom_tab, bundleOf(ChromeCustomTabsNavigator.URI_KEY to Uri.parse("https://example.org/agenda")))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.org/agenda", started.dataString)
        // The toolbar colour is read from the light colour-scheme parameters packed into the
        // custom tab intent.
        val colors = CustomTabsIntent.getColorSchemeParams(started, CustomTabsIntent.COLOR_SCHEME_LIGHT)
        assertEquals(Color.parseColor("#1E3A8A"), colors.toolbarColor)
        // The page opens outside the app: the screen under it stays.
        assertEquals(R.id.fragment_splash, host.navController.currentDestination?.id)
    }

    @Test
    fun aFunctionsScreenOpensWhenTheActivityComesBackToTheFront() {
        val controller = Robolectric.buildActivity(PrireRoActivity::class.java).create()

        // NAV_DIRECTIONS_ID names the action and NAV_DIRECTIONS_BUNDLE its arguments; the
        // activity's new-intent handling navigates with them, so the tab starts without any direct
        // navigate call.
        controller.newIntent(Intent(controller.get(), PrireRoActivity::class.java)
            .putExtra("NAV_DIRECTIONS_ID", R.id.to_custom_tab)
            .putExtra("NAV_DIRECTIONS_BUNDLE", bundleOf(ChromeCustomTabsNavigator.URI_KEY to Uri.parse("https://example.org/map"))))

        assertEquals("https://example.org/map", shadowOf(controller.get()).nextStartedActivity.dataString)
    }
}
