/*
 * Declares padding queries and two nested contracts for a document screen. The horizontal padding
 * methods take a LayoutDirection, while the vertical ones take nothing. DocumentView groups
 * show/hide, enable/disable and bind/unbind or register/unregister operations for the toolbar,
 * search, grid, thumbnail bar, annotation creation, editing and text selection. DocumentPresenter
 * mirrors lifecycle events plus view attach/detach and back handling. No implementation is shown,
 * so call order comes only from the implementing classes.
 */
package o

import androidx.compose.ui.unit.LayoutDirection

interface ContentPadding {
    /**
     * Left and right depend on the layout direction passed in, so callers must supply the current
     * direction rather than caching one result for both.
     */
    fun rightPadding(layoutDirection: LayoutDirection): Float

    fun leftPadding(layoutDirection: LayoutDirection): Float

    fun bottomPadding(): Float

    fun topPadding(): Float

    /**
     * Most features come as a show/hide pair plus an is...Visible query, and some also have an
     * enable/disable pair that is separate from visibility.
     */
    interface DocumentView {

        fun showToolbar()

        fun hideToolbar()

        fun addToolbar()

        fun removeToolbar()

        fun setToolbarTitle(title: String)

        fun isToolbarVisible(): Boolean

        /**
         * The document parameter is nullable; the same holds for the grid and thumbnail bar
         * setters below.
         */
        fun setModularSearchViewDocument(document: extractRequestAttributes?)

        fun showSearchView()

        fun hideSearchView()

        fun enableSearch()

        fun disableSearch()

        fun isSearchViewVisible(): Boolean

        fun setThumbnailGridDocument(document: extractRequestAttributes?)

        fun showGridView()

        fun hideGridView()

        fun enableGrid()

        fun disableGrid()

        fun isGridViewVisible(): Boolean

        fun setThumbnailBarDocument(document: extractRequestAttributes?)

        fun showThumbnailBar()

        fun hideThumbnailBar()

        fun isThumbnailBarVisible(): Boolean

        fun showCreationView()

        fun hideCreationView()

        /**
         * Unbinding takes no argument, so the view tracks the bound controller itself; the editing
         * and text-selection controllers below follow the same pattern.
         */
        fun bindAnnotationCreationController(controller: readLinesSafe)

        fun unbindAnnotationCreationController()

        /**
         * Register and unregister take the same listener type, so callers must keep the instance
         * they registered in order to remove it.
         */
        fun registerAnnotationCreationModeChangeListener(listener: `FileExtKt$readLinesSafe$1`.RemoteActionCompatParcelizer)

        fun unregisterAnnotationCreationModeChangeListener(listener: `FileExtKt$readLinesSafe$1`.RemoteActionCompatParcelizer)

        fun enableTextHighlight()

        fun disableTextHighlight()

        fun bindAnnotationEditingController(controller: `FileExtKt$canWriteSafe$1`)

        fun unbindAnnotationEditingController()

        fun registerAnnotationEditingModeChangeListener(listener: `FileExtKt$readLinesSafe$1`.read)

        fun unregisterAnnotationEditingModeChangeListener(listener: `FileExtKt$readLinesSafe$1`.read)

        fun bindTextSelectionController(controller: `FileExtKt$lengthSafe$1`)

        fun unbindTextSelectionController()

        fun registerTextSelectionModeChangeListener(listener: `FileExtKt$listFilesSafe$2`.read)

        fun unregisterTextSelectionModeChangeListener(listener: `FileExtKt$listFilesSafe$2`.read)

        fun disableQnA()

        fun registerDocumentListener(documentListener: component6)

        fun unregisterDocumentListener(documentListener: component6)

        /**
         * Takes the single changed annotation rather than a list.
         */
        fun notifyAnnotationHasChanged(annotation: removeChildRequestManagerFragment)

        fun enableSharing()

        fun disableSharing()

        fun showToastMessage(toastMessage: String)

        fun setOrientationUnspecified()

        fun setOrientationPortraitMode()

        fun enableEdit()

        fun disableEdit()

        /**
         * The URI is passed as a String, so callers convert it before calling.
         */
        fun showShareView(uriToShare: String)
    }

    /**
     * Besides the lifecycle callbacks, onViewAttached and onViewDetached let the presenter track
     * whether its view is present.
     */
    interface DocumentPresenter {
        fun onCreate()
        fun onStart()
        fun onResume()
        fun onPause()
        fun onStop()
        fun onDestroy()
        fun onViewAttached()
        fun onViewDetached()
        /**
         * Returns a Boolean, so the caller can tell whether the presenter handled the back press.
         */
        fun onBackPressed(): Boolean
    }
}
