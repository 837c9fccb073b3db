package com.prirero.android.homefeed

import android.os.Looper
import android.view.View
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import o.DatadogUserInfoProvider
import o.UserInfoDeserializer
import o.translationYAnimator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.HomeFeedViewModel

/**
 * The home feed (the compose blocks list) on its view model: the write-a-post row and the header come from the
 * document; with no active event its source gives no block, so the feed shows the posting empty state.
 * With an active event the view model cannot be made: its SourceLoader's RenderValues() runs the hidden class
 * lookups (RenderValues.initValues:102, ClassResolver over empty tables), a hidden value left as written.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedJobsTest {

    @Test
    fun aFeedWithoutBlocksShowsTheWriteAPostRowAndThePostingEmptyStateAndSearchesItsSource() {
        clearActiveEvent()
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
        assertNull(state.avatarUrl)
        assertEquals("header.png", state.headerImageUrl)
        assertFalse(state.isLoading)

        viewModel.search("keynote")
        assertEquals("keynote", doc.dataSource.params["search"])
        awaitMain { viewModel.feedState.value.emptyState != null }
        viewModel.search("")
        assertFalse(doc.dataSource.params.containsKey("search"))
    }

    @Test
    fun theTranslationAnimatorMovesAViewByItsOffsetFromWhereItIsLaidOut() {
        val view = View(RuntimeEnvironment.getApplication())
        view.layout(0, 100, 10, 110)

        view.translationYAnimator(0f, 20f).end()

        assertEquals(20f, view.translationY, 0f)
        assertEquals(120f, view.y, 0f)
    }

    /** Tests before this one leave an active event on the app's repository (one sandbox for the suite): unset it. */
    private fun clearActiveEvent() {
        val repository = DatadogUserInfoProvider.deserializer
        UserInfoDeserializer::class.java.getDeclaredField("event").apply { isAccessible = true }.set(repository, null)
        UserInfoDeserializer::class.java.getDeclaredField("latest").apply { isAccessible = true }.set(null, repository)
    }

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 3_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
