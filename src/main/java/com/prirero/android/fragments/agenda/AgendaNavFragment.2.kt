/*
 * Shows an "agenda updated" banner on the agenda navigation screen when content updates arrive.
 * onCreateView builds the AgendaNavView from the nav doc and the offline flag, subscribes to
 * filters, refreshes the views and themes the toolbar. onViewCreated sets the title and collects
 * the content-updates flow for the lifetime of the view, calling showAgendaUpdatedBanner for each
 * emission while a nav doc is set. That method reads a stored banner string from the default
 * shared preferences and, when offline mode is enabled and the string exists, clears it and
 * renders it in a compose view.
 */
package com.prirero.android.fragments.agenda

import android.media.AudioTrack
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.prirero.android.R
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.AgendaNavDoc
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import o.AgendaNavHost
import o.AgendaNavView
import o.AppHolder
import o.LifecycleScopes
import o.Services
import o.ViewCompositionStrategy

class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaNavView>(),
    AgendaNavHost.Callback,
    AgendaProvider {

    /**
     * In this class it is only read in onCreateView, where it is handed to AgendaNavView.
     */
    private var isInOfflineMode: Boolean = false

    fun showAgendaUpdatedBanner() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.shared.getApplication().applicationContext)
        // key of the stored banner data
        val minVolume = AudioTrack.getMinVolume()
        val keyParts = arrayOfNulls<Any>(1)
        // decodeString writes the preference key into keyParts[0]; the cast below expects that
        // slot to hold a String.
        decodeString(
            charArrayOf(),
            28 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
            ((ViewConfiguration.getTapTimeout() shr 16) + 55).toByte(),
            keyParts
        )
        // A null result means nothing is stored, and no banner is shown.
        val agendaUpdatedBannerData = sharedPrefs.getString(
            (keyParts[0] as String).intern(), null
        )

        // If the view or its banner view is absent, nothing happens and the stored data is kept.
        navView?.views?.updatedBannerView?.let { agendaUpdatedBannerComposeView ->

            if (Services.offlineSettings().isOfflineEnabled() && agendaUpdatedBannerData != null) {
                // clear the shared pref data right after we check it
                val clearKeyParts = arrayOfNulls<Any>(1)
                // A second decode produces the key that is cleared, and writing null through the
                // editor removes that entry.
                decodeString(
                    charArrayOf(),
                    28 - (KeyEvent.getMaxKeyCode() shr 16),
                    (View.MeasureSpec.getSize(0) + 55).toByte(),
                    clearKeyParts
                )
                sharedPrefs.edit().putString(
                    (clearKeyParts[0] as String).intern(), null
                ).apply()

                // Disposes the composition when the view tree's lifecycle is destroyed, so it does
                // not outlive the fragment's view.
                agendaUpdatedBannerComposeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                agendaUpdatedBannerComposeView.setContent {
                    agendaUpdatedBanner(agendaUpdatedBannerData)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_agenda_nav)

        navView = AgendaNavView(
            this,
            navDoc,
            isInOfflineMode,
            view
        )

        // Both calls run after navView is assigned.
        subscribeToFilters()

        updateViews()

        toolbar?.also(Themer::themeToolbar)

        // Returns null if navView was not created.
        return navView?.getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(navDoc != null) {
            setTitle(trHelper.translate(navDoc!!.title))
        }

        // The scope is bound to viewLifecycleOwner, so collection ends when the view is destroyed.
        LifecycleScopes.coroutineScope(viewLifecycleOwner.lifecycle).launchWhenCreated {
            Services.contentUpdates()
                .contentUpdatesFlow
                .mapNotNull { contentUUIDs -> contentUUIDs.takeIf { navDoc != null } }
                .onEach { showAgendaUpdatedBanner() }
                .launchIn(this)
        }
    }
}
