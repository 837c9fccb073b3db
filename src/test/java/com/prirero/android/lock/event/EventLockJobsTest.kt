/*
 * Covers the event lock with two presenters. app.EventLockPresenter sets a code, and
 * o.EventLockPresenter checks codes on the lock screen; both report to the Screen test double,
 * which records error messages and hide calls. Each event's lock comes from lockedEvent: a pin of
 * at least 4 characters with a given number of allowed failures. The tests check three things: the
 * set code is stored in EventLockManager, wrong codes count down with the number left in the
 * message, and one event's failures leave another event's count whole.
 */
package com.prirero.android.lock.event

import app.EventLockContract
import app.EventLockPresenter
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockFieldType
import o.DatadogUserInfoProvider
import o.EventLockManager
import o.SetLockContract
import o.TrHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The event lock: a code set on the set-lock screen is stored for the event; the lock screen takes it and counts wrong codes down. */
@RunWith(RobolectricTestRunner::class)
class EventLockJobsTest {

    /**
     * One class serves as both the set-lock and the lock-screen view, so both presenters feed the
     * same errors list. hidden counts how many times a screen was dismissed on success.
     */
    private class Screen : SetLockContract.SetLockView, EventLockContract.View {
        val errors = mutableListOf<String>()
        var hidden = 0
        override fun hideView() { hidden++ }
        override fun showError(type: LockFieldType, errorMessage: String) { errors += errorMessage }
        override fun showError(message: String) { errors += message }
        override fun clearErrors() {}
        override fun showToastMessage(message: String) {}
        override fun showFingerprintDialogOnResume(open: Boolean) {}
        override fun disableFingerprintAuth() {}
        override fun showEventList() {}
    }

    /**
     * The "lock" map sits in the event's settings. min_length 4 makes "12" too short,
     * max_failed_attempts sets the countdown, and fingerprint is off.
     */
    private fun lockedEvent(eid: String, maxFailedAttempts: Int): PrireRoEvent {
        val lock = mapOf("enabled" to true, "lock_type" to "pin", "title" to "t", "subtitle" to "s", "min_length" to 4,
            "max_failed_attempts" to maxFailedAttempts, "expiration_time" to 0, "fingerprint" to false)
        return PrireRoEvent(
            eid, "p1", eid + "p1", "LOCKED", "key", "", false, false, false, listOf("en"), "", "", "",
            emptyMap(), "http://127.0.0.1", "", "", mapOf("title" to "Locked"), mapOf("lock" to lock), emptyMap(), emptyMap(),
            emptyMap(), "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(),
            emptyMap(), emptyMap(), "UTC", "production", true, false, emptyMap(), ""
        )
    }

    @Test
    fun theSetCodeUnlocksTheEventAndAWrongCodeIsCounted() {
        val event = lockedEvent("e9", 3)
        // The event becomes the app-wide event before the set-lock presenter runs, the same order
        // openLock keeps.
        DatadogUserInfoProvider.deserializer.event = event
        TrHelper.getInstance().updateTranslations(mapOf("event_lock.error.password_length" to "At least %d",
            "event_lock.error.password_wrong" to "Wrong code, %d left"))
        val screen = Screen()

        // "12" is shorter than min_length 4, so it is refused and the screen stays shown.
        EventLockPresenter(screen).onSubmit("12", "12")
        assertEquals(0, screen.hidden)
        EventLockPresenter(screen).onSubmit("1234", "1234")
        assertEquals(1, screen.hidden)
        // The code just set is the one EventLockManager reads back.
        assertEquals("1234", EventLockManager.readStoredTracking()?.lockPassword)

        val lockScreen = o.EventLockPresenter(EventLockManager, event, screen)
        // loadAttempts comes before any check so the presenter starts from the stored count.
        // Clearing errors leaves only the lock screen's messages to compare.
        lockScreen.loadAttempts()
        screen.errors.clear()
        lockScreen.checkPassword("0000")
        // With 3 allowed and 1 wrong, 3 - 1 = 2 are left.
        assertEquals("Wrong code, 2 left", screen.errors.single())
        lockScreen.checkPassword("1234")
        // The right code dismisses the lock screen, the second hide.
        assertEquals(2, screen.hidden)
    }

    @Test
    fun usedUpAttemptsLeaveTheNextLockedEventItsFullCount() {
        TrHelper.getInstance().updateTranslations(mapOf("event_lock.error.password_wrong" to "Wrong code, %d left"))
        val screen = Screen()

        val firstLock = openLock(lockedEvent("e7", 2), "1234", screen)
        firstLock.checkPassword("0000")
        firstLock.checkPassword("0000")
        // With 2 allowed, the first wrong code shows "1 left". The second uses the count up and
        // adds no countdown message.
        assertEquals(listOf("Wrong code, 1 left"), screen.errors)

        val nextLock = openLock(lockedEvent("e8", 2), "5678", screen)
        screen.errors.clear()
        nextLock.checkPassword("0000")
        // The new event e8 starts from its full 2, so one wrong code again leaves 1.
        assertEquals("Wrong code, 1 left", screen.errors.single())
    }

    @Test
    fun wrongCodesOnOneEventLeaveTheCountOfAnother() {
        TrHelper.getInstance().updateTranslations(mapOf("event_lock.error.password_wrong" to "Wrong code, %d left"))
        val screen = Screen()

        val firstLock = openLock(lockedEvent("e5", 3), "1234", screen)
        firstLock.checkPassword("0000")
        assertEquals(listOf("Wrong code, 2 left"), screen.errors)

        val otherLock = openLock(lockedEvent("e6", 3), "5678", screen)
        screen.errors.clear()
        otherLock.checkPassword("0000")
        // e6 starts from its own 3 despite the wrong code given on e5.
        assertEquals("Wrong code, 2 left", screen.errors.single())
    }

    /** Sets the event as the user's event with the given code, then opens its lock screen with the stored attempts. */
    private fun openLock(event: PrireRoEvent, code: String, screen: Screen): o.EventLockPresenter {
        // The event is set, its code stored, and only then is the lock screen opened with the
        // stored attempts.
        DatadogUserInfoProvider.deserializer.event = event
        EventLockPresenter(screen).onSubmit(code, code)
        return o.EventLockPresenter(EventLockManager, event, screen).also { it.loadAttempts() }
    }
}
