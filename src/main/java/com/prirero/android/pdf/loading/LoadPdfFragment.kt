/*
 * A non-cancelable loading dialog that builds a PDFDocument from its arguments and hands it to
 * PdfDocumentViewModel. It then observes the view model's result file, turns that file into a
 * content URI through FileProvider and navigates to the PDF screen. The dialog dismisses itself
 * after the first result. Callers build the arguments with the companion's newBundleWithNavDoc
 * methods.
 */
package com.prirero.android.pdf.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.prirero.android.R
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.pdf.showpdf.ShowPdfFragment
import o.PdfDocumentViewModel

class LoadPdfFragment : DialogFragment() {

    private var navDoc: DocumentNavDoc? = null
    /**
     * The factory reads the arguments only when the view model is first accessed. A nav doc takes
     * precedence over a direct PDFDocument. Its fourth argument is the negation of isNoCache, so a
     * doc flagged no-cache gives false. If neither argument is present, the !! throws.
     */
    private val viewModel: PdfDocumentViewModel by viewModels {
        val doc = requireArguments().getSerializable(NAV_DOG_ARG) as? DocumentNavDoc
        val directPdf = requireArguments().getParcelable<PDFDocument>(DIRECT_PDF_ARG)
        val pdfDocument = doc?.let { PDFDocument(it.id, it.docLocation, it.title, !it.isNoCache) }
            ?: directPdf!!
        PdfDocumentViewModel.Factory(pdfDocument)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is kept separately so it can be forwarded to ShowPdfFragment. It stays null when
        // only a direct PDFDocument was passed.
        navDoc = requireArguments().getSerializable(NAV_DOG_ARG) as? DocumentNavDoc
        // The user cannot dismiss the dialog with back or an outside tap, so it closes only
        // through the observer below.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_load_pdf, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.result.observe(viewLifecycleOwner) { file ->
            file?.let {
                // The authority must match a FileProvider declared for the app, and the file must
                // lie in one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.prirero.reraa17.fileprovider",
                    file
                )
                val bundle = ShowPdfFragment.newBundleWithPdfFileUriAndNavDoc(uri, navDoc)
                findNavController().navigate(
                    R.id.to_fragment_pdf,
                    bundle
                )
            }
            // This runs for a null file too, so a failed load closes the dialog without
            // navigating.
            dismiss()
        }
    }

    companion object {
        private const val NAV_DOG_ARG = "nav_doc_arg"
        private const val DIRECT_PDF_ARG = "direct_pdf_arg"

        @JvmStatic
        fun newBundleWithNavDoc(doc: DocumentNavDoc?) = newBundleWithNavDoc(doc, null)

        @JvmStatic
        fun newBundleWithNavDoc(
            navDocument: DocumentNavDoc?,
            pdfDocument: PDFDocument?
        ): Bundle {
            // At least one source is required. If both are given, the nav doc wins when the view
            // model is created.
            if (navDocument == null && pdfDocument == null) throw RuntimeException("No content!")
            return Bundle().apply {
                putSerializable(NAV_DOG_ARG, navDocument)
                putParcelable(DIRECT_PDF_ARG, pdfDocument)
            }
        }
    }

}
