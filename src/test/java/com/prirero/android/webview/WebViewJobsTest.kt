package com.prirero.android.webview

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import o.EventRegistry
import o.WebViewFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * flushwebviewspool: the web pages' WebViews, pooled as the web page screen takes them, are destroyed and the pool
 * emptied. (The screen itself cannot be shown under test: CoreFragment.onCreate's integrity block throws.)
 */
@RunWith(RobolectricTestRunner::class)
class WebViewJobsTest {

    @Test
    fun flushWebViewsPoolDestroysThePooledPages() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Fragment()
        activity.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()
        val pool = WebViewFactory.getInstance()
        val page = pool.create(activity, "https://stage.example/page", mapOf("X-Page" to "stage"), false, 1)
        val other = pool.create(activity, "https://stage.example/other", emptyMap(), true, 2)
        assertEquals("https://stage.example/page", shadowOf(page).lastLoadedUrl)

        EventRegistry.parse("prirero://flushwebviewspool").toFunction().execute(screen)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(pool.webViews.isEmpty())
        assertTrue(shadowOf(page).wasDestroyCalled() && shadowOf(other).wasDestroyCalled())
    }
}
