package com.prirero.android

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.activation.StandInServer
import com.prirero.android.fragments.SplashFragment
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
class StartTest {
    /**
     * A fresh install shows the splash while the login configuration loads from the server, then goes on to
     * the landing page, whose onCreate integrity block (hidden values over empty tables) throws, as written:
     * the step after the splash fails naming it.
     */
    @Test
    fun programStartsOnTheSplashLoadsTheLoginConfigurationAndGoesOnToTheLandingPage() {
        StandInServer.server.store.put("loginConf", "default", """{"pages": [{"type": "sso"}, {"type": "standard"}]}""")
        val controller = Robolectric.buildActivity(PrireRoActivity::class.java).create()
        val host = controller.get().supportFragmentManager.primaryNavigationFragment as NavHostFragment
        assertEquals(R.id.fragment_splash, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is SplashFragment)

        val failure = runCatching {
            controller.start().resume().visible()
            val end = System.currentTimeMillis() + 10_000
            while (host.navController.currentDestination?.id == R.id.fragment_splash && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }.exceptionOrNull()!!
        assertEquals(listOf("sso", "standard"), BaseActivationPresenter.activationInfo.pages.map { it.type })
        assertTrue(generateSequence(failure) { it.cause }.any {
            "LandingPageFragment" in it.toString() || it.stackTrace.any { f -> "LandingPageFragment" in f.className }
        })
    }
}
