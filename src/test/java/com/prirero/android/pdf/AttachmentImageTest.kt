/*
 * Checks the path a picked image takes before upload: scale, then compress to JPEG, then save to
 * the cache. AppContextHolder must hold the application context before saveToCache runs.
 */
package com.prirero.android.pdf

import android.graphics.Bitmap
import java.io.ByteArrayInputStream
import java.io.File
import o.AppContextHolder
import o.CameraImageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The attachment block's picked image: scaled to a 1200 px long side, compressed and kept in the cache for upload. */
@RunWith(RobolectricTestRunner::class)
class AttachmentImageTest {
    @Test
    fun aPickedImageIsScaledCompressedAndSavedForUpload() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // A 300 × 400 bitmap has its long side, 400, scaled to 1200. That is a factor of 3, so the
        // width becomes 300 × 3 = 900.
        val portrait = CameraImageHelper.scaleBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888))
        assertEquals(900, portrait.width)
        assertEquals(1200, portrait.height)

        val jpeg = CameraImageHelper.compressToJpeg(portrait).toByteArray()
        // The compressed bytes are streamed into a cache file named "photo.jpg". The returned path
        // must point at a file with exactly those bytes.
        val path = CameraImageHelper.saveToCache(ByteArrayInputStream(jpeg), "photo.jpg")
        val saved = File(path)
        assertEquals("photo.jpg", saved.name)
        assertTrue(saved.readBytes().contentEquals(jpeg))
    }
}
