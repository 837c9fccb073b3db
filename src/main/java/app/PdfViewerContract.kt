/*
 * Defines the contract between the PDF screen's view and its presenter. PdfView lists what the
 * presenter can query, show, hide, enable and bind on the screen, and ViewUpdatePredicate lists
 * the calls the view makes into the presenter. Controllers and listeners are passed in matched
 * bind/unbind and register/unregister pairs.
 */
package app

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController
import com.pspdfkit.ui.special_mode.controller.TextSelectionController
import com.pspdfkit.ui.special_mode.manager.AnnotationManager
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager

/** The PDF screen: its view (ShowPdfFragment) and the presenter that drives it (PdfViewerPresenter). */
interface PdfViewerContract {
    /**
     * The toolbar, thumbnail bar, grid, search and creation panels each have a visibility query
     * alongside their show and hide calls, so the presenter can read a panel's state before it
     * toggles it.
     */
    interface PdfView {
        fun isToolbarVisible(): Boolean
        fun showToolbar()
        fun hideToolbar()
        fun addToolbar()
        fun removeToolbar()
        fun setToolbarTitle(title: String)
        fun isThumbnailBarVisible(): Boolean
        fun showThumbnailBar()
        fun hideThumbnailBar()
        /**
         * These are feature switches, each with an enable and disable partner, except QnA, which
         * this contract can only disable.
         */
        fun enableGrid()
        fun disableGrid()
        fun enableSearch()
        fun disableSearch()
        fun enableSharing()
        fun disableSharing()
        fun enableEdit()
        fun disableEdit()
        fun enableTextHighlight()
        fun disableTextHighlight()
        fun disableQnA()
        fun isGridViewVisible(): Boolean
        fun showGridView()
        fun hideGridView()
        fun isSearchViewVisible(): Boolean
        fun showSearchView()
        fun hideSearchView()
        fun isCreationViewVisible(): Boolean
        fun showCreationView()
        fun hideCreationView()
        /**
         * Sharing is handed the file path of the document to share.
         */
        fun showShareView(path: String)
        fun showToastMessage(toastMessage: String)
        fun setOrientationUnspecified()
        fun setOrientationPortraitMode()
        /**
         * Each bind takes the controller for one special mode, such as annotation creation,
         * annotation editing or text selection. Its unbind partner takes no argument.
         */
        fun bindAnnotationCreationController(annotationCreationController: AnnotationCreationController)
        fun unbindAnnotationCreationController()
        fun bindAnnotationEditingController(annotationEditingController: AnnotationEditingController)
        fun unbindAnnotationEditingController()
        fun bindTextSelectionController(textSelectionController: TextSelectionController)
        fun unbindTextSelectionController()
        /**
         * The changed annotation may be null.
         */
        fun notifyAnnotationHasChanged(annotation: Annotation?)
        /**
         * The thumbnail bar, the modular search view and the thumbnail grid each get the document
         * through their own setter.
         */
        fun setThumbnailBarDocument(document: PdfDocument)
        fun setModularSearchViewDocument(document: PdfDocument)
        fun setThumbnailGridDocument(document: PdfDocument)
        /**
         * Every listener kind has a register and unregister pair that takes the same listener
         * type.
         */
        fun registerDocumentListener(listener: DocumentListener)
        fun unregisterDocumentListener(listener: DocumentListener)
        fun registerAnnotationCreationModeChangeListener(listener: AnnotationManager.OnAnnotationCreationModeChangeListener)
        fun unregisterAnnotationCreationModeChangeListener(listener: AnnotationManager.OnAnnotationCreationModeChangeListener)
        fun registerAnnotationEditingModeChangeListener(listener: AnnotationManager.OnAnnotationEditingModeChangeListener)
        fun unregisterAnnotationEditingModeChangeListener(listener: AnnotationManager.OnAnnotationEditingModeChangeListener)
        fun registerTextSelectionModeChangeListener(listener: TextSelectionManager.OnTextSelectionModeChangeListener)
        fun unregisterTextSelectionModeChangeListener(listener: TextSelectionManager.OnTextSelectionModeChangeListener)
    }

    /** What the view asks of the presenter, from its lifecycle and its toolbar's buttons. */
    interface ViewUpdatePredicate {
        /**
         * setupView and resetView, rememberAndHideViews and restoreViews come in pairs. The
         * toggles and onTextAnnotationRequested answer toolbar buttons. onBackPressed returns a
         * Boolean result to the view.
         */
        fun setupView()
        fun resetView()
        fun rememberAndHideViews()
        fun restoreViews()
        fun toggleSearchView()
        fun toggleGridView()
        fun onTextAnnotationRequested()
        fun onShare()
        fun onBackPressed(): Boolean
    }
}
