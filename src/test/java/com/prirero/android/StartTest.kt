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
    /** A fresh install shows the splash (the landing page after it waits in build/pending/activation.txt). */
    @Test
    fun programStartsOnTheSplash() {
        val controller = Robolectric.buildActivity(PrireRoActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val host = controller.get().supportFragmentManager.primaryNavigationFragment as NavHostFragment
        assertEquals(R.id.fragment_splash, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is SplashFragment)
    }
}
