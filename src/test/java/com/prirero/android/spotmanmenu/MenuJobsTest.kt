/*
 * Builds an enum_nav document with five elements and gives it to
 * SpotManMenuViewModel.updateNavDoc. It then pumps the main looper until rows appear, for up to 5
 * s. The checks cover which elements become rows, in what order, and each row's fields, rendered
 * from its render mapping over its data_source params. Before each test a new UserInfoDeserializer
 * is built over the app's shared retrofit and database.
 */
package com.prirero.android.spotmanmenu

import android.os.Looper
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.spotmanmenu.rows.HeaderRow
import com.prirero.android.spotmanmenu.rows.ItemRow
import com.prirero.android.spotmanmenu.rows.SyncRow
import com.prirero.android.utils.ObjectMapperFactory
import o.DatadogUserInfoProvider
import o.SpotManMenuViewModel
import o.UserInfoApi
import o.UserInfoDeserializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The side menu: its document's rows, each filled from its data source, the sync row last. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {

    /** No current event (an earlier test may leave one): with one, the rows' render values run hidden lookups. */
    @Before
    fun noEvent() {
        UserInfoDeserializer(DatadogUserInfoProvider.retrofit.create(UserInfoApi::class.java), DatadogUserInfoProvider.database())
    }

    /**
     * The sync element comes first in the document but is expected last among the rows.
     */
    @Test
    fun theMenuDocumentGivesItsRowsWithTheSyncRowLast() {
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"id":"spotman","navtype":"enum_nav","elements":[
              {"id":"sync","render":{"row_type":"syncrow_nav","mapping":{"synced_title":"Sync {{what}}"}},
               "data_source":{"type":"enum","params":{"what":"now"}}},
              {"id":"section","render":{"row_type":"spotmansectionheaderrow_nav","mapping":{"title":"{{title}}"}},
               "data_source":{"type":"enum","params":{"title":"Event"}}},
              {"id":"agenda","render":{"row_type":"spotmanitemrow_nav","mapping":{"title":"{{title}}","badge":"{{count}}","img":"{{icon}}"}},
               "data_source":{"type":"enum","params":{"title":"Agenda","count":"2","icon":"icon.agenda/file.png"}},
               "events":[{"type":"tap","target":"prirero://presentNav?nav_id=nav_{{title}}"}]},
              {"id":"home","in_nav_bar":true,"render":{"row_type":"spotmanitemrow_nav","mapping":{"title":"Home"}},
               "data_source":{"type":"enum","params":{}}},
              {"id":"nosource","render":{"row_type":"spotmanitemrow_nav","mapping":{"title":"Lost"}}}
            ]}""",
            EnumNavDoc::class.java
        )
        val model = SpotManMenuViewModel()
        // invalidate = true asks for rows to be built from this document.
        model.updateNavDoc(doc, invalidate = true)
        val deadline = System.currentTimeMillis() + 5000
        // The wait ends as soon as any row exists or 5 s pass; a timeout fails at the assertions
        // below.
        while (model.getRows().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // the nav bar's row and the row without a data source (nothing to show) are left out
        val rows = model.getRows()
        // Five elements give three rows: "home" is in the nav bar and "nosource" has no data
        // source.
        assertEquals(listOf("section", "agenda", "sync"), rows.map { it.id })
        assertEquals("Event", (rows[0] as HeaderRow).title)
        val agenda = rows[1] as ItemRow
        // "{{count}}" renders "2", and the img mapping ends up in imgUrl.
        assertEquals(listOf("Agenda", "2", "icon.agenda/file.png"), listOf(agenda.title, agenda.badge, agenda.imgUrl))
        // The tap target is rendered with the row's own params, so nav_{{title}} becomes
        // nav_Agenda; there is one entry per event.
        assertEquals(listOf("prirero://presentNav?nav_id=nav_Agenda"), agenda.target)
        val sync = rows[2] as SyncRow
        // "Sync {{what}}" with what = "now" gives "Sync now".
        assertEquals("Sync now", sync.title)
        // The update time depends on the clock, so only its hh:mm:ss shape is checked.
        assertTrue(sync.lastUpdateDate.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
    }
}
