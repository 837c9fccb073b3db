package com.prirero.android.pdf

import android.os.Looper
import com.prirero.android.activation.StandInServer
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.pdf.loading.PDFDocument
import com.prirero.android.utils.ObjectMapperFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import o.PdfDocumentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The document nav doc's rules that decide where the viewer's file comes from and what may be annotated. */
@RunWith(RobolectricTestRunner::class)
class PdfRulesTest {
    private fun navDoc(json: String) = ObjectMapperFactory.getMapper().readValue(json, DocumentNavDoc::class.java)

    @Test
    fun annotationsNeedAParentDocumentAndTheFileFallsBackToTheUrl() {
        // With a parent_doc_id present, annotations are allowed, but only the types listed:
        // highlight yes, text no.
        val annotated = navDoc("""{"id":"d1","title":"Agenda","url":"http://h/docs/a.pdf","parent_doc_id":"p1",
            "annotations":["highlight"],"orientations":["portrait","landscape"]}""")
        assertTrue(annotated.isAnyAnnotationsAllowed)
        assertTrue(annotated.isHighlightAnnotationsAllowed)
        assertFalse(annotated.isTextAnnotationsAllowed)
        // Listing both orientations means the document is not portrait-only.
        assertFalse(annotated.isPortraitOnly)
        // With no doc_location, docLocation falls back to url.
        assertEquals("http://h/docs/a.pdf", annotated.docLocation)

        // no parent document: nothing may be annotated, though a single type (not a list) is read as one
        val loose = navDoc("""{"id":"d2","url":"http://h/x","doc_location":"http://h/docs/b.pdf","annotations":"text"}""")
        // Without parent_doc_id, isAnyAnnotationsAllowed is false even though the text type itself
        // reads as allowed.
        assertFalse(loose.isAnyAnnotationsAllowed)
        assertTrue(loose.isTextAnnotationsAllowed)
        // No orientations are given, so the document is portrait-only.
        assertTrue(loose.isPortraitOnly)
        // When doc_location is present, it wins over url.
        assertEquals("http://h/docs/b.pdf", loose.docLocation)
    }

    @Test
    fun aDocumentTheServerDoesNotHaveGivesNoFile() {
        val url = StandInServer.server.baseUrl() + "api/docs/missing.pdf"
        val published = mutableListOf<File?>()
        // Dispatchers.Unconfined runs the load in the calling thread, so one idle of the main
        // looper is enough to deliver the result.
        val viewModel = PdfDocumentViewModel(PDFDocument("d404", url, "Missing"), dispatcher = Dispatchers.Unconfined)
        viewModel.result.observeForever { published += it }
        shadowOf(Looper.getMainLooper()).idle()

        // the 404 answer is neither published nor kept as the cached document
        assertEquals(listOf<File?>(null), published)
        val context = RuntimeEnvironment.getApplication()
        // The cached file would be named by title plus id plus ".pdf", here "Missing" + "d404".
        // Neither the external nor the internal cache may hold it.
        assertFalse(File(context.externalCacheDir, "Missingd404.pdf").exists())
        assertFalse(File(context.cacheDir, "Missingd404.pdf").exists())
    }
}
