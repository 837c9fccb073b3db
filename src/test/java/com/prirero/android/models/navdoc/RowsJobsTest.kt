/*
 * Reads row-list documents from JSON with the app's shared mapper and checks how one row is built
 * and shown. Each test asks the document for its row-info calculator and its inflater. It fills
 * the mapping's templates from a RenderValues map, then inflates a row, wraps it in a view holder
 * and binds it, in that order. The session and text-row tests also apply the theme after binding.
 * The checks are made on the resulting text, visibility and colour.
 */
package com.prirero.android.models.navdoc

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.BaseRowInflater
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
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
        // The row_type string "txtdblrow_nav" is what has to come out as
        // RowRenderType.TextDoubleRow below. Each "{{key}}" template in the mapping is filled from
        // the same-named key of the RenderValues passed to preCalculateRow.
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"id":"speakers","navtype":"list_nav",
               "render":{"row_type":"txtdblrow_nav","mapping":{"title":"{{name}}","subtitle":"{{role}}","badge":"{{count}}"}}}""",
            RowNavDoc::class.java
        )
        assertEquals(RowRenderType.TextDoubleRow, doc.rowRenderType)
        val calculator = doc.getRowInfoCalculator<BaseRowInfo>()
        // Ada's count is "3.7", yet the badge check below expects "3", so the badge shows only the
        // whole-number part.
        val ada = calculator.preCalculateRow(RenderValues(mapOf("name" to "Ada", "role" to "Speaker", "count" to "3.7")))
        // a count of 0 is the harmless mistake: its badge hides
        val bob = calculator.preCalculateRow(RenderValues(mapOf("name" to "Bob", "count" to "0")))

        // The inflater's generic types are not known from the document, so the cast is unchecked
        // and only holds if the row type's inflater really binds BaseRowInfo.
        @Suppress("UNCHECKED_CAST")
        val inflater = doc.inflater as BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>
        // The FrameLayout only serves as the parent that inflateRow inflates against; the test
        // never looks at it.
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Each info gets its own freshly inflated view holder, so nothing left from Ada's binding
        // can leak into Bob's row.
        val rows = listOf(ada, bob).map { info ->
            inflater.createViewHolder(inflater.inflateRow(parent)).also { inflater.bindRow(it, info as BaseRowInfo) }
        }

        assertEquals("Ada", rows[0].title!!.text.toString())
        assertEquals("Speaker", rows[0].subtitle!!.text.toString())
        assertEquals("3", rows[0].badge!!.text.toString())
        assertEquals("Bob", rows[1].title!!.text.toString())
        // Bob has no "role" value, so his subtitle template comes out empty and the view is made
        // INVISIBLE. It keeps its space rather than going GONE.
        assertEquals(View.INVISIBLE, rows[1].subtitle!!.visibility)
        assertEquals(View.INVISIBLE, rows[1].badge!!.visibility)
    }

    @Test
    fun aSessionRowViewReusedForASessionWithAStartTimeShowsTheTime() {
        // This session list also has a pagination key template. The document is read as
        // SessionsNavDoc, and the row type "regularsession2row_nav" picks the session row
        // inflater.
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"id":"sessions","navtype":"sessionslist_nav",
               "render":{"row_type":"regularsession2row_nav","pagination":{"key":"{{day}}"},"mapping":{"title":"{{title}}","start":"{{start}}"}}}""",
            SessionsNavDoc::class.java
        )
        val calculator = doc.getRowInfoCalculator<BaseRowInfo>()
        // Lunch has no "start" value, so binding it leaves the start view without a time to show.
        val lunch = calculator.preCalculateRow(RenderValues(mapOf("title" to "Lunch")))
        val keynote = calculator.preCalculateRow(RenderValues(mapOf("title" to "Keynote", "start" to "09:00")))

        @Suppress("UNCHECKED_CAST")
        val inflater = doc.inflater as BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>
        // a list binds the row view it made for the first session to the next one
        val row = inflater.createViewHolder(inflater.inflateRow(FrameLayout(RuntimeEnvironment.getApplication())))
        // Order matters here: Lunch is bound and themed first, then Keynote goes onto the same
        // holder. The start view must therefore come back to VISIBLE after Lunch's binding has
        // left it without a time.
        for (info in listOf(lunch, keynote)) {
            inflater.bindRow(row, info as BaseRowInfo)
            inflater.applyTheme(row, info)
        }

        val start = row.itemView.findViewById<TextView>(R.id.start)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals("09:00", start.text.toString())
    }

    @Test
    fun aTextRowsBodyTakesTheBodyStyle() {
        // The theme gives each text part its own colour: title red, subtitle green, body blue.
        // This tells apart which entry the body view actually takes.
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"id":"notes","navtype":"list_nav",
               "render":{"row_type":"text_row","mapping":{"title":"{{title}}","body":"{{body}}"},
                         "theme":{"title":{"font_color":"#FF0000"},"subtitle":{"font_color":"#00FF00"},"body":{"font_color":"#0000FF"}}}}""",
            RowNavDoc::class.java
        )
        val info = doc.getRowInfoCalculator<BaseRowInfo>().preCalculateRow(RenderValues(mapOf("title" to "Note", "body" to "Bring a badge")))

        @Suppress("UNCHECKED_CAST")
        val inflater = doc.inflater as BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>
        val row = inflater.createViewHolder(inflater.inflateRow(FrameLayout(RuntimeEnvironment.getApplication())))
        inflater.bindRow(row, info as BaseRowInfo)
        inflater.applyTheme(row, info)

        // Color.BLUE is the "#0000FF" of the theme's "body" entry, so the body view takes neither
        // the title's red nor the subtitle's green.
        assertEquals(Color.BLUE, row.itemView.findViewById<TextView>(R.id.body).currentTextColor)
    }
}
