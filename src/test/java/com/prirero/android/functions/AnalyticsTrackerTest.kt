/*
 * MixpanelTracker starts only when the current event's settings contain "mixpanel_token", and not
 * when the prirero.baseUrl system property points at a dev host. init, track and stop return
 * booleans, and the test checks those. The event comes from the shared
 * DatadogUserInfoProvider.deserializer. The second test clears that event through reflection,
 * because another test in the sandbox may have left one set.
 */
package com.prirero.android.functions

import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.analytics.events.UsageEvent
import o.DatadogUserInfoProvider
import o.MixpanelTracker
import o.UserInfoDeserializer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dispatcher's Mixpanel tracker starts only with the event's token, and never for a dev backend. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    /**
     * Only the settings map changes between calls, so whether the tracker starts depends on that
     * map alone.
     */
    private fun event(settings: Map<String, Any>) = PrireRoEvent(
        "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "mp-1", "", "", emptyMap(),
        "", "", "", emptyMap(), settings, emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
        emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
        "production", true, false, emptyMap(), ""
    )

    /**
     * Puts the base URL back to the server's after every test, because the first test switches it
     * to a dev URL.
     */
    @After
    fun resetBackend() {
        System.setProperty("prirero.baseUrl", StandInServer.server.baseUrl())
    }

    @Test
    fun mixpanelTracksWithTheEventsTokenButNotWithoutOneOrFromDev() {
        val app = RuntimeEnvironment.getApplication()
        val repository = DatadogUserInfoProvider.deserializer

        repository.event = event(emptyMap())
        // Without the token in the settings, init returns false.
        assertFalse(MixpanelTracker().init(app))

        repository.event = event(mapOf("mixpanel_token" to "token-1"))
        val tracker = MixpanelTracker()
        assertTrue(tracker.init(app))
        assertTrue(tracker.track(UsageEvent()))
        assertTrue(tracker.stop())

        // Even with the token still in the event, a dev base URL makes init return false.
        System.setProperty("prirero.baseUrl", "https://dev.app.example")
        assertFalse(MixpanelTracker().init(app))
    }

    @Test
    fun anEventTrackedBeforeTheUsersEventIsSetIsNotSent() {
        // The suite's sandbox may hold an event set by an earlier test: unset it.
        UserInfoDeserializer::class.java.getDeclaredField("event").apply { isAccessible = true }
            .set(DatadogUserInfoProvider.deserializer, null)

        // With no event set, track returns false and nothing is sent.
        assertFalse(MixpanelTracker().track(UsageEvent()))
    }
}
