package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the agenda's filters rest on: the categories the server sends, as the app reads and copies them. */
class AgendaFilterRulesTest {
    private val mapper = ObjectMapper()

    @Test
    fun filterCategoriesReadModesAndCopySelectionsApart() {
        val categories = mapper.readValue(
            """[{"field":"track","label":"Track","mode":"LIST","options":[{"label":"Web","value":"web"},{"label":"Mobile","value":"mobile"}]},
               {"field":"tags","label":"Tags","mode":"cloud","options":[]},{"field":"x","options":[]}]""",
            Array<FilterCategory>::class.java
        )
        assertEquals(FilterCategory.FilterCategoryMode.List, categories[0].mode)
        assertEquals(FilterCategory.FilterCategoryMode.UNDEFINED, categories[1].mode)
        assertNull(categories[2].mode)

        // The filters screen edits a copy: selecting there leaves the agenda's categories alone.
        val copy = categories[0].copy()
        copy.options[1].isSelected = true
        assertFalse(categories[0].options[1].isSelected)
        assertTrue(copy.options[1].isSelected)
        assertEquals("mobile", copy.options[1].value)
    }
}
