package com.prirero.android.models.navdoc

import android.view.View
import android.widget.FrameLayout
import app.BaseRowInflater
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A document's rows: its row type picks the layout and binder, its templates fill each row from the row's values. */
@RunWith(RobolectricTestRunner::class)
class RowsJobsTest {

    @Test
    fun rowsRenderTheirTemplatesIntoTheRowTypesLayout() {
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"id":"speakers","navtype":"list_nav",
               "render":{"row_type":"txtdblrow_nav","mapping":{"title":"{{name}}","subtitle":"{{role}}","badge":"{{count}}"}}}""",
            RowNavDoc::class.java
        )
        assertEquals(RowRenderType.TextDoubleRow, doc.rowRenderType)
        val calculator = doc.getRowInfoCalculator<BaseRowInfo>()
        val ada = calculator.preCalculateRow(RenderValues(mapOf("name" to "Ada", "role" to "Speaker", "count" to "3.7")))
        // a count of 0 is the harmless mistake: its badge hides
        val bob = calculator.preCalculateRow(RenderValues(mapOf("name" to "Bob", "count" to "0")))

        @Suppress("UNCHECKED_CAST")
        val inflater = doc.inflater as BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val rows = listOf(ada, bob).map { info ->
            inflater.createViewHolder(inflater.inflateRow(parent)).also { inflater.bindRow(it, info as BaseRowInfo) }
        }

        assertEquals("Ada", rows[0].title!!.text.toString())
        assertEquals("Speaker", rows[0].subtitle!!.text.toString())
        assertEquals("3", rows[0].badge!!.text.toString())
        assertEquals("Bob", rows[1].title!!.text.toString())
        assertEquals(View.INVISIBLE, rows[1].subtitle!!.visibility)
        assertEquals(View.INVISIBLE, rows[1].badge!!.visibility)
    }
}
