/*
 * The paginated list's remote filters and the list sharing one RemoteFiltersRepository.
 * RemoteFiltersViewModel loads the filter options from the document's remote_ds_filters source.
 * Saving a selection through the repository makes PaginatedListViewModel take the new filters and
 * emit on invalidations, and clearing it emits again with empty filters. The test records those
 * emissions on a main-dispatcher scope and polls the main looper until each change shows up.
 */
package com.prirero.android.fragments.paginatedlist

import android.os.Looper
import androidx.room.Room
import app.FiltersData
import app.RemoteFiltersRepository
import app.RemoteFiltersViewModel
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import common.PaginatedListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import o.ServerConfig
import o.UserInfoApi
import o.UserInfoDeserializer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The paginated list's filters: the options of its remote source, and the selection the list then loads with. */
@RunWith(RobolectricTestRunner::class)
class PaginatedListJobsTest {

    /**
     * Shared test server; the put calls below fill its stores, which the remote paths read.
     */
    private val server = StandInServer.server
    /**
     * In-memory Room database for the client; it is closed after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()
    private val client = UserInfoDeserializer(
        Retrofit.Builder().baseUrl(ServerConfig.getBaseUrl()).client(OkHttpClient())
            .addConverterFactory(UserInfoDeserializer.converterFactory()).build().create(UserInfoApi::class.java),
        db
    )

    @After
    fun closeDb() = db.close()

    /**
     * Waits at most 10 seconds, idling the main looper so posted state and flow emissions are
     * delivered. On timeout the following assertions fail.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun filtersScreenOffersTheSourcesOptionsAndTheSavedSelectionReloadsTheList() {
        client.event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            ServerConfig.baseUrl(), "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
            "production", true, false, emptyMap(), ""
        )
        // t1 has a single track, while t2's track is an array. The options collect each value
        // once: track AI and Web, room A and B.
        server.store.put("remote:talks", "t1", """{"id":"t1","track":"AI","room":"A"}""")
        server.store.put("remote:talks", "t2", """{"id":"t2","track":["Web","AI"],"room":"B"}""")
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"id":"talks","navtype":"list_nav","remote_ds":{"path":"remote/talks/documents"},
               "remote_ds_filters":{"path":"remote/talks/filters","filters":["track","room"],"search":true}}""",
            DecoratedNavDoc::class.java
        )
        // The same repository instance goes to the list and to both filter screens; that shared
        // object is how a selection saved on the screen reaches the list.
        val filters = RemoteFiltersRepository(client)
        val list = PaginatedListViewModel(doc, client, filters)
        val reloads = mutableListOf<Unit>()
        // Main.immediate runs the collector on the main thread, so the await polling that idles
        // the main looper also delivers invalidations.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { list.invalidations.collect { reloads.add(it) } }

        // Starts loading the options as soon as it is built; state.loading turns false when they
        // have arrived.
        val screen = RemoteFiltersViewModel(doc, filters)
        await { !screen.state.value.loading }
        assertEquals(mapOf("track" to listOf("AI", "Web"), "room" to listOf("A", "B")), screen.state.value.filters)

        // Done keeps the selection under the list's source; the list reloads with it
        screen.repository.set(screen.remotePath, FiltersData(mapOf("track" to listOf("AI"))))
        // Saving exactly one selection must give exactly one reload, as the next assertion checks.
        await { reloads.isNotEmpty() }
        assertEquals(mapOf("track" to listOf("AI")), list.filterState.value.filters)
        assertEquals(1, reloads.size)

        // the screen opens again on the saved selection; Clear all drops it and reloads the list again
        val again = RemoteFiltersViewModel(doc, filters)
        await { !again.state.value.loading }
        assertEquals(mapOf("track" to listOf("AI")), again.state.value.selectedFilters)
        // Clearing the selection is a second change, so there must be a second reload, and the
        // list's filters become empty.
        filters.clear(again.remotePath)
        await { reloads.size == 2 }
        assertEquals(emptyMap<String, List<String>>(), list.filterState.value.filters)
        // Cancelling the scope stops the collector that was launched on it.
        scope.cancel()
    }
}
