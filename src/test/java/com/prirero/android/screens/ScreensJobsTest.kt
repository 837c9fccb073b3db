package com.prirero.android.screens

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.prirero.android.helpers.Themer
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensJobsTest {
    @Test
    fun blockThemeDirectivesStyleTheTextTheyName() {
        val directives = ObjectMapperFactory.getMapper().readTree(
            """{"title": {"font_color": "#FF0000", "alignment": "center"}, "subtitle": {"font_color": "#00FF00"}}"""
        )
        val title = TextView(ApplicationProvider.getApplicationContext())
        val subtitle = TextView(ApplicationProvider.getApplicationContext())

        Themer.applyTextStyle("title", title, directives, null)
        Themer.applyTextStyle("subtitle", subtitle, directives, null)

        assertEquals(Color.RED, title.currentTextColor)
        assertEquals(Gravity.CENTER, title.gravity)
        assertEquals(Color.GREEN, subtitle.currentTextColor)
    }
}
