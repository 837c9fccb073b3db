/*
 * Shows a navigation document's PDF. A view model is made from the document's id, location, title
 * and the negation of isNoCache, and it loads the file. When a result arrives, the spinner is
 * hidden and a PDF viewer child fragment is placed in the container with a content URI for the
 * file.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import com.prirero.android.R
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.pdf.loading.PDFDocument
import com.prirero.android.pdf.showpdf.ShowPdfFragment
import o.PdfDocumentViewModel

/**
 * The screen of a document nav ("document_nav"): a spinner while its PDF downloads, then the PDF
 * viewer in its place.
 */
class DocumentNavFragment : NavFrg<DocumentNavDoc>(R.layout.fragment_document_nav) {

    /**
     * Created lazily on first access and kept across configuration changes. The factory runs only
     * when no view model exists yet, so the document's values are read once.
     */
    private val viewModel: PdfDocumentViewModel by viewModels {
        PdfDocumentViewModel.Factory(PDFDocument(navDoc.id, navDoc.docLocation, navDoc.title, !navDoc.isNoCache))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.result.observe(viewLifecycleOwner) { file ->
            view.findViewById<View>(R.id.loading_progressBar).visibility = View.GONE
            // A null file only hides the spinner. If a child is already in the container, for
            // example one restored by the child fragment manager or added by an earlier emission,
            // it is left as it is.
            if (file == null || childFragmentManager.findFragmentById(R.id.container_with_spinner) != null) return@observe
            // FileProvider turns the local file into a content URI the viewer can read. It throws
            // if the file is outside the paths set up for that authority.
            val uri = FileProvider.getUriForFile(requireContext(), "com.prirero.reraa17.fileprovider", file)
            childFragmentManager.beginTransaction()
                .replace(R.id.container_with_spinner, ShowPdfFragment().apply {
                    arguments = ShowPdfFragment.newBundleWithPdfFileUriAndNavDoc(uri, navDoc)
                })
                .commit()
        }
    }
}
