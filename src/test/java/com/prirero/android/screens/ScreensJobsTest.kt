/*
 * Covers the Themer text-style rules and the swipe callback's icon choice. The text-style tests
 * parse directive JSON into a tree and have Themer.applyTextStyle style a TextView under a named
 * key. They then read its colour and gravity. The swipe test swaps the callback's icons for
 * drawables that record their draw calls, then draws one swipe each way.
 */
package com.prirero.android.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.SwipeCallback
import com.prirero.android.helpers.Themer
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreensJobsTest {
    @Test
    fun blockThemeDirectivesStyleTheTextTheyName() {
        // The top-level keys name the text parts. applyTextStyle uses only the entry under the
        // name it is given.
        val directives = ObjectMapperFactory.getMapper().readTree(
            """{"title": {"font_color": "#FF0000", "alignment": "center"}, "subtitle": {"font_color": "#00FF00"}}"""
        )
        val title = TextView(RuntimeEnvironment.getApplication())
        val subtitle = TextView(RuntimeEnvironment.getApplication())

        // The last argument is passed as null in every call here.
        Themer.applyTextStyle("title", title, directives, null)
        Themer.applyTextStyle("subtitle", subtitle, directives, null)

        assertEquals(Color.RED, title.currentTextColor)
        // "center" in the directives becomes Gravity.CENTER.
        assertEquals(Gravity.CENTER, title.gravity)
        assertEquals(Color.GREEN, subtitle.currentTextColor)
    }

    @Test
    fun everyMatchingSelectorBlockStylesTheText() {
        // The title's styles sit in two selector blocks, "_android" and "_portrait". Both match in
        // the test's configuration, so each one adds its own directive.
        val directives = ObjectMapperFactory.getMapper().readTree(
            """{"title": {"_android": {"font_color": "#FF0000"}, "_portrait": {"alignment": "center"}}}"""
        )
        val title = TextView(RuntimeEnvironment.getApplication())

        Themer.applyTextStyle("title", title, directives, null)

        assertEquals(Color.RED, title.currentTextColor)
        assertEquals(Gravity.CENTER, title.gravity)
    }

    @Test
    fun anRgbaColorWithAlphaOneIsOpaque() {
        // In rgba(...) the alpha is a fraction. A value of 1 has to map to 255, since Color.BLUE
        // is fully opaque 0xFF0000FF.
        val directives = ObjectMapperFactory.getMapper().readTree("""{"title": {"font_color": "rgba(0, 0, 255, 1)"}}""")
        val title = TextView(RuntimeEnvironment.getApplication())

        Themer.applyTextStyle("title", title, directives, null)

        assertEquals(Color.BLUE, title.currentTextColor)
    }

    /** A swipe to the right shows the icon of the row's right swipe action, a swipe to the left that of its left one. */
    @Test
    fun aSwipeShowsTheIconOfItsOwnDirection() {
        val context = RuntimeEnvironment.getApplication()
        val drawn = mutableListOf<String>()
        // The fragment is only constructed to satisfy the callback and is never attached.
        val callback = SwipeCallback(BlocksListNavFragment())
        // Each replacement icon records its side when drawn, so the list shows which icon each
        // swipe used.
        callback.rightIcon = object : ColorDrawable(Color.RED) { override fun draw(canvas: Canvas) { drawn += "right" } }
        callback.leftIcon = object : ColorDrawable(Color.BLUE) { override fun draw(canvas: Canvas) { drawn += "left" } }
        val row = object : RecyclerView.ViewHolder(View(context)) {}
        val canvas = Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))

        // A positive dX (50) is a swipe to the right and a negative one (-50) to the left. dY is 0
        // and isCurrentlyActive is false in both calls.
        callback.onChildDraw(canvas, RecyclerView(context), row, 50f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, false)
        callback.onChildDraw(canvas, RecyclerView(context), row, -50f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, false)

        assertEquals(listOf("right", "left"), drawn)
    }
}
