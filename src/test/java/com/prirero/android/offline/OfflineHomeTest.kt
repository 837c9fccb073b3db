/*
 * Builds the offline home's state from a stored event and checks what it shows and how a refresh
 * ends. A Room database kept in memory and a Retrofit client pointed at ServerConfig's base URL
 * back a UserInfoDeserializer repository. That repository's event holds one bottom-bar tab and a
 * banner URL. An OfflineViewModel over the repository and a NetworkStateMonitor turns these into
 * uiState. After refresh, the test drives the main looper until the monitor's state turns to
 * ServerUnreachable, then checks that refreshing has ended.
 */
package com.prirero.android.offline

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import o.ConnectionState
import o.NetworkStateMonitor
import o.NodeInfoApi
import o.OfflineViewModel
import o.ServerConfig
import o.UserInfoApi
import o.UserInfoDeserializer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The offline home: the kept bottom bar tabs and banner, and a refresh that checks the event's server. */
@RunWith(RobolectricTestRunner::class)
class OfflineHomeTest {

    private val server = StandInServer.server
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The in-memory database lasts only until closeDb closes it after the test.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PrireRoDB::class.java).build()
    private val retrofit = Retrofit.Builder().baseUrl(ServerConfig.getBaseUrl()).client(OkHttpClient())
        .addConverterFactory(UserInfoDeserializer.converterFactory()).build()
    /**
     * The tab map has the same shape as a bottom-bar item in the event. Its type "tab_bar_item"
     * makes it come out as a TabBarItemRow, and its actions list carries the method and params the
     * row exposes.
     */
    private val tab = mapOf(
        "type" to "tab_bar_item", "id" to "agenda", "title" to "Agenda", "img_url" to "icon.png",
        "actions" to listOf(mapOf("method" to "presentNav", "params" to mapOf("nav_id" to "nav_agenda"))),
        "row_theme_override" to emptyMap<String, Any>(), "available_offline" to true
    )
    /**
     * The event is built positionally. Its bottom bar is a map whose "items" list holds the one
     * tab. Its banner is the base URL plus "/banner.png", which the state is expected to pass
     * through unchanged.
     */
    private val repository = UserInfoDeserializer(retrofit.create(UserInfoApi::class.java), db).apply {
        event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            ServerConfig.baseUrl(), "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), mapOf("items" to listOf(tab)), ServerConfig.baseUrl() + "/banner.png", emptyMap(), 0L,
            emptyMap(), emptyMap(), emptyMap(), "UTC", "production", true, false, emptyMap(), ""
        )
    }

    @After
    fun closeDb() = db.close()

    @Test
    fun offlineHomeShowsTheKeptTabsAndRefreshFindsTheServerUnreachable() {
        val monitor = NetworkStateMonitor(
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager, repository,
            retrofit.create(NodeInfoApi::class.java), LocalBroadcastManager.getInstance(context), CoroutineScope(Dispatchers.IO)
        )
        val model = OfflineViewModel(repository, monitor)
        assertEquals(ServerConfig.baseUrl() + "/banner.png", model.uiState.value.bannerUrl)
        // Only "Agenda" appears, so the single stored tab becomes the single navigation element,
        // keeping its title.
        assertEquals(listOf("Agenda"), model.uiState.value.navigationElements.map { (it as TabBarItemRow).title })
        assertEquals("presentNav", (model.uiState.value.navigationElements.single() as TabBarItemRow).actions.single()["method"])

        // the stand-in server has no node info: the check fails, the server is marked unreachable, refreshing ends
        model.refresh()
        // The check runs on Dispatchers.IO, so the loop waits up to 5 seconds. Each round it runs
        // the main looper's posted work and sleeps 20 ms to let the background call finish.
        val deadline = System.currentTimeMillis() + 5000
        while (monitor.pages.value != ConnectionState.ServerUnreachable && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // After the state changes, the refreshing flag is reset by later work, so a short sleep
        // and one more idle give it time before the final check.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionState.ServerUnreachable, monitor.pages.value)
        assertFalse(model.uiState.value.refreshing)
    }
}
