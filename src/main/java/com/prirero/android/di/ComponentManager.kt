/*
 * Ties app-wide start and stop events to background services. On start it registers a connectivity
 * receiver, starts content updates, schedules sync, tracks a usage event, observes the session
 * state and opens the live connection. On stop it undoes most of that: it persists the local
 * repository, cancels sync, stamps the app-lock time, clears pending analytics, disconnects and
 * flushes analytics. Resume and pause both reset the inactivity timer. The receiver and observer
 * added in onStart are removed in onStop, so the two must run as a pair.
 */
package com.prirero.android.di

import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.contentupdates.ContentUpdateManager
import com.prirero.android.utils.RenderValues
import com.prirero.android.utils.analytics.events.UsageEvent

import shared.AnalyticsTracker
import shared.AppLifecycleObserver
import shared.AppLock
import shared.ConnectivityReceiver
import shared.ContextHolder
import shared.EventSession
import shared.ForegroundTracker
import shared.InactivityTimer
import shared.Injector
import shared.LifecycleHost
import shared.LiveConnection
import shared.LocalRepository
import shared.SyncScheduler
import shared.TimestampStore

/**
 * Collaborators are passed in here; the public no-argument constructor below fetches each one from
 * Injector.
 */
class ComponentManager private constructor(
    private val appScriptsExecutor: AppScriptsExecutor,
    private val eventSession: EventSession,
    private val syncScheduler: SyncScheduler,
    private val liveConnection: LiveConnection,
    private val contentUpdateManager: ContentUpdateManager
) : AppLifecycleObserver {

    /**
     * Resolves all five collaborators from Injector when the instance is built, not when they are
     * first used.
     */
    constructor() : this(
        Injector.appScriptsExecutor(),
        Injector.eventSession(),
        Injector.syncScheduler(),
        Injector.liveConnection(),
        Injector.contentUpdateManager()
    )

    // Runs the on-show app scripts whenever the observed session state changes
    private val appScriptsObserver: Observer<Boolean> = Observer {
        // The emitted Boolean is ignored, so any state emission triggers the scripts.
        appScriptsExecutor.executeOnShowAppScripts()
    }

    private val connectivityReceiver = ConnectivityReceiver(object : ConnectivityReceiver.Listener {
        override fun onIpAddressChanged(ipAddress: String) {
            // Overwrites the "ip_address" render value each time the receiver reports a new
            // address.
            RenderValues.put("ip_address", ipAddress)
        }

        override fun onConnected() {
            // Reopens the live connection when connectivity returns, using the same static connect
            // helper as onStart.
            LiveConnection.connect(liveConnection)
        }
    })

    override fun onStart(owner: LifecycleHost) {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered here and unregistered in onStop. Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so onStop relies on
        // onStart having run first.
        ContextHolder.instance.context().registerReceiver(connectivityReceiver, intentFilter)
        contentUpdateManager.start(false)
        SyncScheduler.schedule(syncScheduler)
        trackUsageEvent()
        // The same observer instance is removed in onStop; passing a different instance there
        // would leave this one attached.
        eventSession.state.observeForever(appScriptsObserver)
        ForegroundTracker.onForeground()
        LiveConnection.connect(liveConnection)
    }

    override fun onResume(owner: LifecycleHost) {
        // onPause resets the timer in the same way.
        InactivityTimer.lazyInstance().value.reset()
    }

    override fun onPause(owner: LifecycleHost) {
        InactivityTimer.lazyInstance().value.reset()
    }

    override fun onCreate(owner: LifecycleHost?) {
        // noop
    }

    override fun onDestroy(owner: LifecycleHost?) {
        // noop
    }

    override fun onStop(owner: LifecycleHost) {
        ContextHolder.instance.context().unregisterReceiver(connectivityReceiver)
        contentUpdateManager.stop()
        eventSession.state.removeObserver(appScriptsObserver)
        // Throws if the repository has not been set up, which stops the rest of the background
        // steps.
        val repository = LocalRepository.instance()
            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        repository.persist()
        syncScheduler.cancel()
        val appLock = AppLock.instance()
        // The timestamp is recorded before the lock is turned off.
        TimestampStore.record("appLockTime")
        appLock.active = false
        trackUsageEvent()
        val analyticsTracker = AnalyticsTracker.getInstance()
        // Pending events and the current event are reset before the disconnect and the final
        // flush.
        analyticsTracker.pendingEvents.clear()
        analyticsTracker.current = null
        liveConnection.disconnect("going in background!")
        AnalyticsTracker.getInstance().flush()
    }

    private fun trackUsageEvent() {
        // Tracks only when a session is current and the tracker accepts the event as trackable;
        // otherwise it does nothing.
        if (eventSession.current != null) {
            val analyticsTracker = AnalyticsTracker.getInstance()
            val usageEvent = UsageEvent()
            if (AnalyticsTracker.isTrackable(usageEvent)) {
                analyticsTracker.track(usageEvent)
            }
        }
    }
}
