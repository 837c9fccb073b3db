/*
 * Reads an attachment block from JSON, has its creator build and set up the block view, and checks
 * the state before any media is picked. The block type string selects AttachmentBlockCreator. The
 * view must be created and then set up before the view holder and the input value are read. The
 * remove label comes from the block's content.
 */
package com.prirero.android.pdf

import android.view.View
import android.widget.FrameLayout
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.common.AttachmentBlockCreator
import com.prirero.android.models.block.common.AttachmentContent
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A document's attachment block: the picker until media is picked (gallery only on a device without a camera), no input yet. */
@RunWith(RobolectricTestRunner::class)
class AttachmentBlockTest {
    @Test
    fun anAttachmentBlockOffersThePickerAndHoldsNoInputUntilMediaIsPicked() {
        val info = ObjectMapperFactory.getMapper().readValue("""{"id":"a1","type":"block_common_attach_image_preview",
            "input_key":"photo","data":{"content":{"remove_label":"Remove","video_max_length":30}}}""", BlockInfo::class.java)
        val creator = info.newBlockCreator as AttachmentBlockCreator
        // The parent FrameLayout and the second argument, 1, are passed as given. setupBlockView
        // has to run before viewHolder is read, since it decides which layouts show.
        creator.createNewBlockView(FrameLayout(RuntimeEnvironment.getApplication()), 1).setupBlockView()

        val holder = creator.viewHolder
        assertEquals(View.VISIBLE, holder.mPickerLayout.visibility)
        assertEquals(View.GONE, holder.mPreviewLayout.visibility)
        // The camera option stays hidden in the test's device setup, so only the gallery picker is
        // offered.
        assertEquals(View.GONE, holder.rlCamera.visibility)
        // Before anything is picked, the block's input is an empty map, not null.
        assertTrue((creator.blockInputValue as Map<*, *>).isEmpty())
        assertEquals("Remove", creator.getRemoveImageLabel(creator.blockContent as AttachmentContent))
    }
}
