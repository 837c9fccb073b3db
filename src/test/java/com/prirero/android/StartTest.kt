package com.prirero.android

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.fragments.SplashFragment
import com.prirero.reraa17.R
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
     * A fresh install shows the splash, then goes on to the landing page. The landing page does not run
     * here (its class waits in build/pending; once built, its onCreate integrity block throws), so the
     * step after the splash fails naming it.
     */
    @Test
    fun programStartsOnTheSplashAndGoesOnToTheLandingPage() {
        val controller = Robolectric.buildActivity(PrireRoActivity::class.java).create()
        val host = controller.get().supportFragmentManager.primaryNavigationFragment as NavHostFragment
        assertEquals(R.id.fragment_splash, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is SplashFragment)

        val failure = runCatching { controller.start().resume().visible(); shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull()!!
        assertTrue(generateSequence(failure) { it.cause }.any {
            "LandingPageFragment" in it.toString() || it.stackTrace.any { f -> "LandingPageFragment" in f.className }
        })
    }
}
