package com.prirero.android.navdoc

import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A document read as a NavDoc (as the functions that open screens read it) becomes the class its screen reads. */
@RunWith(RobolectricTestRunner::class)
class NavDocTypesTest {

    private fun read(doc: Map<String, Any>) = ObjectMapperFactory.getMapper().convertValue(doc, NavDoc::class.java)

    @Test
    fun aDocumentBecomesItsScreensClassByItsNavType() {
        val meeting = read(mapOf("id" to "m1", "navtype" to "newmeeting_nav", "external_invites_allowed" to true)) as MeetingNavDoc
        assertTrue(meeting.isExternalInvitesAllowed)
        assertEquals("newmeeting_nav", meeting.navtype)

        // a nav type that no subclass reads stays a plain NavDoc
        assertEquals(NavDoc::class.java, read(mapOf("id" to "c1", "navtype" to "carousel_nav")).javaClass)

        // a menu's rows stay rows, whatever nav type they carry
        val menu = read(mapOf("navtype" to "enum_nav", "elements" to listOf(mapOf("id" to "r1", "navtype" to "list_nav")))) as EnumNavDoc
        assertEquals("r1", menu.elements.single().id)
    }
}
