package com.prirero.android.homefeed

import android.os.Looper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import o.DatadogUserInfoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shared.HomeFeedViewModel

/**
 * The home feed (the compose blocks list): its write-a-post row, avatar and header come from the document and
 * the event; a source that gives no block (here: the node URL stays hidden) leaves the feed's empty state.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedJobsTest {

    @Test
    fun aFeedWithoutBlocksShowsTheWriteAPostRowAndThePostingEmptyStateAndSearchesItsSource() {
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            "http://127.0.0.1:1", "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
            "production", true, false, emptyMap(), ""
        )
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"navtype": "blocks_list_nav", "id": "feed", "data_source": {"type": "url", "url": "/feed", "method": "GET"},
                "navigation_bar_actions": [{"path": "actions/profile"}, {"path": "actions/compose-post"}],
                "parallax_header": {"image_url": "header.png"}}""", BlocksListNavDoc::class.java
        )
        val viewModel = HomeFeedViewModel(doc)
        viewModel.start()
        awaitMain { viewModel.feedState.value.emptyState != null }

        val state = viewModel.feedState.value
        assertEquals(EmptyState.PostingEnabled, state.emptyState)
        assertEquals("actions/compose-post", state.writeAPostAction?.path)
        assertEquals("p1-photo/photo", state.avatarUrl)
        assertEquals("header.png", state.headerImageUrl)
        assertFalse(state.isLoading)

        viewModel.search("keynote")
        assertEquals("keynote", doc.dataSource.params["search"])
        awaitMain { viewModel.feedState.value.emptyState != null }
        viewModel.search("")
        assertFalse(doc.dataSource.params.containsKey("search"))
    }

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 3_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
