package com.prirero.android.fragments.agenda

import androidx.paging.PagingSource
import androidx.room.Room
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.models.agenda.RegularAgendaRowInfo
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.runBlocking
import o.ServerConfig
import o.UserInfoApi
import o.UserInfoDeserializer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/** The agenda's day lists: pages of a day from the agenda's sessions script, as the agenda screen provides them. */
@RunWith(RobolectricTestRunner::class)
class AgendaJobsTest {

    private val server = StandInServer.server
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()
    private val repository = UserInfoDeserializer(
        Retrofit.Builder().baseUrl(ServerConfig.getBaseUrl()).client(OkHttpClient())
            .addConverterFactory(UserInfoDeserializer.converterFactory()).build().create(UserInfoApi::class.java),
        db
    )

    @After
    fun closeDb() = db.close()

    private fun agendaEvent() = PrireRoEvent(
        "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
        ServerConfig.baseUrl(), "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
        emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
        "production", true, false, emptyMap(), ""
    )

    private fun agendaOver(params: String) = AgendaNavFragment().apply {
        navDoc = ObjectMapperFactory.getMapper().readValue(
            """{"id":"agenda","navtype":"agenda_nav","data_source":{"type":"js","path":"agenda/sessions","params":$params}}""",
            AgendaNavDoc::class.java
        )
    }

    @Test
    fun dayPagesAreLoadedPageByPageAndAnEmptySearchIsAnError() = runBlocking {
        // With an event loaded, RenderValues() stops in its hidden class lookups (initValues:102; the app's agenda
        // stops there): the pages get the values made before the event, which this data source does not use.
        val renderValues = RenderValues()
        repository.event = agendaEvent()
        // three talks on 2026-01-01 (09:00, 10:00, 11:00 UTC) and one the next day
        for ((i, start) in listOf(1767258000L, 1767261600L, 1767265200L, 1767344400L).withIndex()) {
            server.store.put("sessions:agenda", "s$i", """{"id":"s$i","title":"Talk $i","start_ts":$start,"end_ts":${start + 1800}}""")
        }
        val agenda = agendaOver("{}")
        val firstPage = mapOf<String, Any>("day" to "2026-01-01", "start" to 0, "limit" to 2)
        val source = SessionsPagingSource(agenda, firstPage, false, repository, renderValues)

        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("Talk 0", "Talk 1"), first.data.map { it.title })
        assertEquals(listOf("09:00", "10:00"), first.data.map { it.start })
        val second = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("Talk 2"), second.data.map { it.title })
        assertNull(second.nextKey)

        // the agenda's search goes with the request; nothing matches, so the day shows its error state
        agenda.searchText = "keynote"
        assertTrue(source.load(PagingSource.LoadParams.Refresh(null, 2, false)) is PagingSource.LoadResult.Error)
    }

    @Test
    fun aRowOfAnUnknownTypeLoadsAsARegularRow() = runBlocking {
        val renderValues = RenderValues()
        repository.event = agendaEvent()
        // a list of its own: a regular talk and, after it, a row of a type this app does not know
        server.store.put("sessions:new_rows", "n0", """{"id":"n0","title":"Talk","start_ts":1767258000,"end_ts":1767259800}""")
        server.store.put("sessions:new_rows", "n1", """{"id":"n1","title":"Later","row_type":"something_new","start_ts":1767261600,"end_ts":1767263400}""")
        val agenda = agendaOver("""{"list_id":"new_rows"}""")
        val page = mapOf<String, Any>("day" to "2026-01-01", "start" to 0, "limit" to 10)
        val source = SessionsPagingSource(agenda, page, false, repository, renderValues)

        val rows = (source.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page).data
        assertEquals(listOf("Talk", "Later"), rows.map { it.title })
        assertTrue(rows.all { it is RegularAgendaRowInfo })
        assertEquals("something_new", rows[1].rowType)
    }
}
