package com.prirero.android.screens

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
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
        val directives = ObjectMapperFactory.getMapper().readTree(
            """{"title": {"font_color": "#FF0000", "alignment": "center"}, "subtitle": {"font_color": "#00FF00"}}"""
        )
        val title = TextView(RuntimeEnvironment.getApplication())
        val subtitle = TextView(RuntimeEnvironment.getApplication())

        Themer.applyTextStyle("title", title, directives, null)
        Themer.applyTextStyle("subtitle", subtitle, directives, null)

        assertEquals(Color.RED, title.currentTextColor)
        assertEquals(Gravity.CENTER, title.gravity)
        assertEquals(Color.GREEN, subtitle.currentTextColor)
    }

    @Test
    fun everyMatchingSelectorBlockStylesTheText() {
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
        val directives = ObjectMapperFactory.getMapper().readTree("""{"title": {"font_color": "rgba(0, 0, 255, 1)"}}""")
        val title = TextView(RuntimeEnvironment.getApplication())

        Themer.applyTextStyle("title", title, directives, null)

        assertEquals(Color.BLUE, title.currentTextColor)
    }
}
