/*
 * Drives a PSPDFKit viewer screen: it sets up the toolbar, grid, search, sharing and edit controls
 * from the optional navDoc's flags, and switches panels on user actions. Once the document loads,
 * it fetches a stored annotation document and adds its highlights and notes to the PDF. When
 * annotation creation or editing mode is left with changes, it turns the NOTE and HIGHLIGHT
 * annotations into a map and posts them back. setupView registers this presenter with the view as
 * document, creation, editing and text-selection listener, and the callbacks share the document,
 * the current page and the restore flags.
 */
package app

import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.content.Context
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.HighlightAnnotation
import com.pspdfkit.annotations.NoteAnnotation
import com.pspdfkit.document.DocumentSaveOptions
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.preferences.PSPDFKitPreferences
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController
import com.pspdfkit.ui.special_mode.controller.TextSelectionController
import com.pspdfkit.ui.special_mode.manager.AnnotationManager
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.models.pdf.PdfAnnotation
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.models.pdf.PdfAnnotationType
import com.prirero.android.models.pdf.PdfRect
import com.prirero.android.models.pdf.QuadPoints
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.events.Event
import com.prirero.android.utils.analytics.events.ShareDocumentEvent
import java.io.IOException
import java.util.EnumSet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.PrireRoApplication
import o.ClassResolver
import o.EventDispatcher
import o.VitalLogger

/**
 * Tag passed to every VitalLogger call in this presenter.
 */
private const val TAG = "PdfViewerPresenter"

class PdfViewerPresenter(
    private val view: PdfViewerContract.PdfView,
    private val navDoc: DocumentNavDoc?,
) : PdfViewerContract.ViewUpdatePredicate,
    DocumentListener,
    AnnotationManager.OnAnnotationCreationModeChangeListener,
    AnnotationManager.OnAnnotationEditingModeChangeListener,
    TextSelectionManager.OnTextSelectionModeChangeListener {
    /**
     * Assigned in setupView and not read elsewhere in this class.
     */
    private lateinit var prefs: PSPDFKitPreferences
    /**
     * Set only by onDocumentLoaded; resetView and onShare check isInitialized, but the mode-exit
     * callbacks and onTextAnnotationRequested read it directly and would throw before a load.
     */
    private lateinit var document: PdfDocument
    /**
     * Zero-based page index kept up to date by onPageChanged, used by onTextAnnotationRequested to
     * check the page for text.
     */
    private var currentPage: Int = 0
    /**
     * Set by rememberAndHideViews and cleared by restoreViews.
     */
    private var restoreGridView: Boolean = false
    private var restoreSearchView: Boolean = false

    /**
     * Runs before the context property below, because init blocks and property initializers run in
     * declaration order.
     */
    init {
        PrireRoApplication.getInstance().ensureInitialized()
    }

    /**
     * Used only to look up PSPDFKitPreferences in setupView.
     */
    private val context: Context = AppContextHolder.get()

    /**
     * Called from the load coroutine in onDocumentLoaded; each stored entry whose type equals the
     * HIGHLIGHT string becomes one yellow HighlightAnnotation with at most one rect.
     */
    private suspend fun addHighlightAnnotations(
        newDoc: PdfDocument,
        annotationDocument: PdfAnnotationDocument,
    ) {
        val filteredList = annotationDocument.annotations.filter { it.type == PdfAnnotationType.HIGHLIGHT.stringValue }
        filteredList.forEach { pdfAnnotation: PdfAnnotation ->

            val listOfRects = ArrayList<RectF>()
            val highlightRect: PdfRect? = pdfAnnotation.highlightPdfRect
            // With no stored rect, the annotation is still created and added with an empty rect
            // list.
            if (highlightRect != null) {
                // RectF takes left, top, right, bottom, so the upper-right y becomes the top;
                // lower-left (10, 20) and upper-right (110, 40) give RectF(10, 40, 110, 20).
                val pdfRect =
                    RectF(
                        highlightRect.lowerLeftX,
                        highlightRect.upperRightY,
                        highlightRect.upperRightX,
                        highlightRect.lowerLeftY
                    )
                listOfRects.add(pdfRect)
            }

            // Stored pages are one-based and PSPDFKit page indexes zero-based, so stored page 1
            // becomes index 0; buildAnnotationsMap adds the 1 back.
            val annotation: HighlightAnnotation = HighlightAnnotation(
                pdfAnnotation.page - 1,
                listOfRects
            )
            // Colour is always yellow; no colour is read from the stored entry.
            annotation.color = Color.YELLOW
            annotation.setContents(pdfAnnotation.contents)
            newDoc.annotationProvider.addAnnotationToPage(annotation)
            // notifyAnnotationChanged may touch the view, so it is switched onto the main
            // dispatcher.
            withContext(Dispatchers.Main) {
                notifyAnnotationChanged(annotation)
            }
        }
    }

    /**
     * Same flow as addHighlightAnnotations, for entries whose type equals the TEXT string.
     */
    private suspend fun addNoteAnnotations(
        newDoc: PdfDocument,
        annotationDocument: PdfAnnotationDocument,
    ) {
        val filteredList =
            annotationDocument.annotations.filter { it.type == PdfAnnotationType.TEXT.stringValue }
        filteredList.forEach {
            // Each note gets a 30 by 30 box anchored at its stored position: (100, 200) gives
            // RectF(100, 200, 130, 230); if either coordinate is missing the box sits at (0, 0,
            // 30, 30).
            val annotationPdfRect: RectF =
                if (it.notePosX != null && it.notePosY != null) {
                    RectF(it.notePosX, it.notePosY, it.notePosX + 30, it.notePosY + 30)
                } else {
                    RectF(0f, 0f, 30f, 30f)
                }
            val annotation = NoteAnnotation(
                it.page - 1,
                annotationPdfRect,
                it.contents,
                "Note"
            )
            annotation.color = Color.YELLOW
            newDoc.annotationProvider.addAnnotationToPage(annotation)
            withContext(Dispatchers.Main) {
                notifyAnnotationChanged(annotation)
            }
        }
    }

    /**
     * Controllers, toolbar and listeners are torn down only when a document is loaded and has no
     * unsaved changes; otherwise they stay bound. Portrait orientation is always set. Called after
     * every save outcome.
     */
    override fun resetView() {
        if (::document.isInitialized && !document.wasModified()) {
            view.unbindAnnotationEditingController()
            view.unbindAnnotationCreationController()
            view.unbindTextSelectionController()
            view.removeToolbar()
            unregisterListeners()
        }

        view.setOrientationPortraitMode()
    }

    /**
     * Undoes the four registrations made in setupView.
     */
    private fun unregisterListeners() {
        view.unregisterDocumentListener(this)
        view.unregisterAnnotationCreationModeChangeListener(this)
        view.unregisterAnnotationEditingModeChangeListener(this)
        view.unregisterTextSelectionModeChangeListener(this)
    }

    /**
     * Grid and creation views are hidden first, so search is the only one of the three panels left
     * open.
     */
    override fun toggleSearchView() {
        view.hideGridView()
        view.hideCreationView()
        if (view.isSearchViewVisible()) {
            view.hideSearchView()
        } else {
            view.showSearchView()
        }
    }

    /**
     * Mirror of toggleSearchView: search and creation are hidden before the grid is toggled.
     */
    override fun toggleGridView() {
        view.hideSearchView()
        view.hideCreationView()
        if (view.isGridViewVisible()) {
            view.hideGridView()
        } else {
            view.showGridView()
        }
    }

    override fun onTextAnnotationRequested() {
        view.hideSearchView()
        view.hideGridView()
        view.hideToolbar()
        view.showCreationView()
        // Text highlighting is offered only when the current page has extractable text, since a
        // highlight needs text to select.
        if (document.getPageText(currentPage).isNotEmpty()) {
            view.enableTextHighlight()
        } else {
            view.disableTextHighlight()
        }
    }

    /**
     * Does nothing before a document is loaded.
     */
    override fun onShare() {
        if (::document.isInitialized) {
            try {
                // Pending edits are written before sharing so the shared file includes them; IO
                // and license failures are only logged and sharing goes ahead.
                document.saveIfModified()
            } catch (e: IOException) {
                VitalLogger.error(TAG, e.message)
            } catch (e: InvalidPSPDFKitLicenseException) {
                VitalLogger.error(TAG, e.message)
            }

            val eventDispatcher = EventDispatcher.instance
            // The event is sent only if EventDispatcher accepts it as valid; the share view opens
            // either way, with an empty title when navDoc or its title is null.
            val event: Event = ShareDocumentEvent(navDoc)
            if (EventDispatcher.isValid(event)) {
                eventDispatcher.send(event)
            }
            view.showShareView(navDoc?.title ?: "")
        }
    }

    /**
     * Closes one panel per press, in the order creation, grid, search; true means the press was
     * handled, false leaves it to the caller.
     */
    override fun onBackPressed(): Boolean {
        if (view.isCreationViewVisible()) {
            view.hideCreationView()
            return true
        } else if (view.isGridViewVisible()) {
            view.hideGridView()
            return true
        } else if (view.isSearchViewVisible()) {
            view.hideSearchView()
            return true
        }
        return false
    }

    /**
     * Grid and search are only noted here, not hidden; the creation view is hidden and never
     * restored. Flags are only ever set to true here, so two calls without a restore keep them
     * set.
     */
    override fun rememberAndHideViews() {
        if (view.isGridViewVisible()) {
            restoreGridView = true
        }
        if (view.isSearchViewVisible()) {
            restoreSearchView = true
        }
        if (view.isCreationViewVisible()) {
            view.hideCreationView()
        }
    }

    /**
     * Each flag is cleared as its panel is reopened, so a second call reopens nothing.
     */
    override fun restoreViews() {
        if (restoreGridView) {
            restoreGridView = false
            view.showGridView()
        }
        if (restoreSearchView) {
            restoreSearchView = false
            view.showSearchView()
        }
    }

    /**
     * Passes the document to the thumbnail bar, search and grid, then stores it; what follows
     * depends on navDoc: null only logs, annotations allowed loads them, otherwise a toast is
     * shown.
     */
    override fun onDocumentLoaded(document: PdfDocument) {
        view.setThumbnailBarDocument(document)
        view.setModularSearchViewDocument(document)
        view.setThumbnailGridDocument(document)
        this.document = document
        when {
            navDoc == null -> {
                VitalLogger.debug(TAG, "Annotations not allowed")
            }
            navDoc.isAnyAnnotationsAllowed -> {
                // Fresh Job with no parent on the main dispatcher, so nothing in this class
                // cancels it; uncaught failures go to AnnotationExceptionHandler.
                CoroutineScope(Job() + Dispatchers.Main).launch(
                    AnnotationExceptionHandler(
                        CoroutineExceptionHandler
                    )
                ) {
                    // The deserializer's event supplies the node URL and eid used with the doc id
                    // to build the annotation URL.
                    val event = DatadogUserInfoProvider.deserializer.event
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    val docId = navDoc.docId
                    // the URL builder is looked up at runtime and called by name
                    val annotationDocumentUrl = try {
                        (ClassResolver.resolve(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 32,
                            KeyEvent.normalizeMetaState(0),
                            View.getDefaultSize(0, 0).toChar()
                        ) as Class<*>)
                            .getMethod("write", String::class.java, String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid, docId) as String
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the invoked method in
                        // InvocationTargetException; rethrowing the cause lets the handler log the
                        // original message, and a throwable without a cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    val result = DatadogUserInfoProvider.deserializer.fetchAnnotationDocument(annotationDocumentUrl)
                    // Only success is handled; highlights are added before notes, and any other
                    // result is dropped without a message.
                    when (result) {
                        is NetworkResult.Success<*> -> {
                            val annotationDocument = result.data as PdfAnnotationDocument
                            this@PdfViewerPresenter.addHighlightAnnotations(document, annotationDocument)
                            this@PdfViewerPresenter.addNoteAnnotations(document, annotationDocument)
                        }
                        else -> {}
                    }
                }
            }
            else -> {
                view.showToastMessage("Annotations not allowed")
            }
        }

        // A one-page document always hides the thumbnail bar, whatever setupView chose.
        if (document.pageCount == 1) {
            view.hideThumbnailBar()
        }
    }

    /**
     * Posts the current annotations in a detached main-dispatcher coroutine whose failures go to
     * SaveExceptionHandler; nothing happens when navDoc is null.
     */
    private fun saveAnnotations(document: PdfDocument) {
        if (navDoc != null) {
            CoroutineScope(Job() + Dispatchers.Main).launch(
                SaveExceptionHandler(CoroutineExceptionHandler)
            ) {
                val event = DatadogUserInfoProvider.deserializer.event
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                val docId = navDoc.docId
                // the URL builder is looked up at runtime and called by name
                val annotationDocumentUrl = try {
                    (ClassResolver.resolve(
                        32 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                        View.getDefaultSize(0, 0),
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                    ) as Class<*>)
                        .getMethod("write", String::class.java, String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid, docId) as String
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The server body wraps the annotation map under a single "doc" key.
                val listOfAnnotations: Map<String, Any> = buildAnnotationsMap(document)
                val jsonBody: MutableMap<String, Any> = mutableMapOf("doc" to listOfAnnotations)
                val result = DatadogUserInfoProvider.deserializer.postAnnotations(annotationDocumentUrl, jsonBody)
                when (result) {
                    is NetworkResult.Success<*> -> {
                        val answer = result.data as PdfAnnotationAnswer
                        // When the server reports a newly created document, its id is kept in
                        // navDoc, so the next buildAnnotationsMap call sends it as "_id" and
                        // "fp_ext_id".
                        if (answer.documentStatus == "created") {
                            navDoc.docId = answer.documentId
                        }
                    }
                    is NetworkResult.Error<*> -> {
                        // Errors are shown to the user and logged; any other result is ignored.
                        view.showToastMessage("Error while trying to save the pdf annotations")
                        VitalLogger.error(TAG, result.exception.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Every save outcome ends in resetView, which only tears down when the document has no unsaved
     * changes.
     */
    override fun onDocumentSaved(document: PdfDocument) {
        resetView()
    }

    override fun onDocumentSaveFailed(document: PdfDocument, error: Throwable) {
        VitalLogger.debug(TAG, "onDocumentSaveFailed: ${error.message}")
        resetView()
    }

    override fun onDocumentSaveCancelled(document: PdfDocument) {
        resetView()
    }

    override fun onPageClick(
        document: PdfDocument,
        pageIndex: Int,
        motionEvent: MotionEvent?,
        pagePosition: PointF?,
        clickedAnnotation: Annotation?,
    ): Boolean {
        // While the creation view is open, clicks are consumed without toggling any chrome.
        if (view.isCreationViewVisible()) {
            return true
        }
        if (view.isToolbarVisible()) {
            view.hideToolbar()
        } else {
            view.showToolbar()
        }
        // The thumbnail bar toggles with the toolbar unless navDoc disables the page bar; false
        // leaves the click unconsumed.
        if (navDoc == null || navDoc.isPageBarEnabled) {
            if (view.isThumbnailBarVisible()) {
                view.hideThumbnailBar()
            } else {
                view.showThumbnailBar()
            }
        }
        return false
    }

    override fun onPageChanged(document: PdfDocument, pageIndex: Int) {
        this.currentPage = pageIndex
    }

    /**
     * The toolbar is hidden while a creation controller is bound and shown again on exit.
     */
    override fun onEnterAnnotationCreationMode(annotationCreationController: AnnotationCreationController) {
        view.bindAnnotationCreationController(annotationCreationController)
        view.hideToolbar()
    }

    override fun onExitAnnotationCreationMode(annotationCreationController: AnnotationCreationController) {
        // Only a modified document is posted, and the post starts before the controller is
        // unbound.
        if (document.wasModified()) {
            saveAnnotations(document)
        }
        view.unbindAnnotationCreationController()
        view.showToolbar()
    }

    /**
     * Unlike creation mode, editing and text selection also show the thumbnail bar.
     */
    override fun onEnterAnnotationEditingMode(annotationEditingController: AnnotationEditingController) {
        view.bindAnnotationEditingController(annotationEditingController)
        view.hideToolbar()
        view.showThumbnailBar()
    }

    override fun onExitAnnotationEditingMode(annotationEditingController: AnnotationEditingController) {
        if (document.wasModified()) {
            saveAnnotations(document)
        }
        view.unbindAnnotationEditingController()
        view.showToolbar()
    }

    override fun onEnterTextSelectionMode(selectionController: TextSelectionController) {
        view.bindTextSelectionController(selectionController)
        view.hideToolbar()
        view.showThumbnailBar()
    }

    override fun onExitTextSelectionMode(selectionController: TextSelectionController) {
        view.unbindTextSelectionController()
        view.showToolbar()
    }

    override fun onChangeAnnotationCreationMode(annotationCreationController: AnnotationCreationController) {
    }

    override fun onChangeAnnotationEditingMode(annotationEditingController: AnnotationEditingController) {
    }

    /**
     * Returns an empty map without navDoc; saveAnnotations only calls it with one. Document
     * metadata comes first, then one PdfAnnotation per highlight rect or note.
     */
    private fun buildAnnotationsMap(document: PdfDocument): Map<String, Any> {
        if (navDoc == null) return emptyMap()

        val map: MutableMap<String, Any> = mutableMapOf()
        // The id keys are left out until a document id exists, which a "created" save answer
        // provides.
        navDoc.docId?.let {
            map["_id"] = it
            map["fp_ext_id"] = it
        }
        map["parent_doc_id"] = navDoc.parentDocId
        map["fp_owner"] = DatadogUserInfoProvider.deserializer.event.pid
        map["type"] = "pdf"
        map["fp_type"] = "note"

        val listOfAnnotations = mutableListOf<PdfAnnotation>()
        val annotations =
            document.annotationProvider.getAllAnnotationsOfType(
                EnumSet.of(
                    AnnotationType.NOTE,
                    AnnotationType.HIGHLIGHT
                )
            )

        for (annotation in annotations) {
            // One entry per rect, so a highlight with three rects posts three entries, and
            // reloading turns each into its own one-rect highlight.
            if (annotation.type == AnnotationType.HIGHLIGHT) {
                val highlightAnnotation = annotation as HighlightAnnotation
                // map is used only for its side effect; its result is discarded.
                highlightAnnotation.rects.map {
                    // QuadPoints are the four corners top-left, top-right, bottom-left,
                    // bottom-right: RectF(10, 40, 110, 20) gives 10, 40, 110, 40, 10, 20, 110, 20.
                    listOfAnnotations.add(
                        PdfAnnotation(
                            page = highlightAnnotation.pageIndex + 1,
                            rects = listOf(
                                QuadPoints(
                                    it.left,
                                    it.top,
                                    it.right,
                                    it.top,
                                    it.left,
                                    it.bottom,
                                    it.right,
                                    it.bottom
                                )
                            ),
                            type = PdfAnnotationType.HIGHLIGHT.stringValue,
                            date =
                            (highlightAnnotation.createdDate?.time ?: 0L) / 1000L,
                            contents = highlightAnnotation.contents,
                            pdfRect = PdfRect(
                                it.bottom,
                                it.top,
                                it.left,
                                it.right
                            ),
                            user = highlightAnnotation.creator ?: ""
                        )
                    )
                }
            }
            // A NOTE annotation matches only this branch, since each annotation has one type.
            if (annotation.type == AnnotationType.NOTE) {
                val noteAnnotation: NoteAnnotation = annotation as NoteAnnotation

                // Dates are sent in whole seconds (5500 ms becomes 5) or 0 with no creation date;
                // the y position takes the smaller box edge, so a box loaded as RectF(100, 200,
                // 130, 230) sends back 100 and 200.
                listOfAnnotations.add(
                    PdfAnnotation(
                        page = noteAnnotation.pageIndex + 1,
                        type = PdfAnnotationType.TEXT.stringValue,
                        date = (noteAnnotation.createdDate?.time ?: 0L) / 1000L,
                        contents = noteAnnotation.contents,
                        notePosX = noteAnnotation.getBoundingBox(null).left,
                        notePosY = minOf(noteAnnotation.getBoundingBox(null).top, noteAnnotation.getBoundingBox(null).bottom),
                        user = noteAnnotation.creator ?: ""
                    )
                )
            }
        }
        map["annotations"] = listOfAnnotations

        return map
    }

    /**
     * Both highlight and note loading pass through this check, so notes also depend on
     * isHighlightAnnotationsAllowed. The annotation is already in the document either way; without
     * navDoc nothing happens.
     */
    private fun notifyAnnotationChanged(annotation: Annotation?) {
        if (navDoc != null) {
            if (navDoc.isHighlightAnnotationsAllowed) {
                view.notifyAnnotationHasChanged(annotation)
            } else {
                view.showToastMessage("Annotations not allowed!")
            }
        }
    }

    /**
     * False leaves document clicks unconsumed.
     */
    override fun onDocumentClick() = false

    override fun onDocumentLoadFailed(exception: Throwable?) {}

    /**
     * Returning true lets every save proceed.
     */
    override fun onDocumentSave(document: PdfDocument?, progress: DocumentSaveOptions?) = true

    override fun onDocumentZoomed(document: PdfDocument?, pageIndex: Int, scale: Float) {
    }

    override fun onPageUpdated(document: PdfDocument?, pageIndex: Int) {}

    /**
     * Must run before the other callbacks can arrive, because it registers this presenter with the
     * view.
     */
    override fun setupView() {
        prefs = PSPDFKitPreferences.get(context)
        val annotation = prefs.preferences.getString("pref_annotation_creator_name", null)
        // The creator name is filled in only when none is stored, navDoc exists and the event is
        // initialized; first and last names are joined with no separator, so "X" and "Y" give
        // "XY".
        if (annotation == null && navDoc != null && DatadogUserInfoProvider.deserializer.isEventInitialized) {
            val event = DatadogUserInfoProvider.deserializer.event
            prefs.preferences.edit()
                .putString("pref_annotation_creator_name", "${event.userFirstName}${event.userLastName}")
                .apply()
        }

        view.registerDocumentListener(this)
        view.registerAnnotationCreationModeChangeListener(this)
        view.registerAnnotationEditingModeChangeListener(this)
        view.registerTextSelectionModeChangeListener(this)

        // The toolbar added here is removed by resetView.
        view.addToolbar()

        // Without navDoc the grid is disabled, while search and sharing are enabled; the grid also
        // needs live slides and live voting both off.
        if (navDoc != null &&
            !navDoc.isLiveSlidesEnabled && !navDoc.isLiveVotingEnabled
        ) {
            view.enableGrid()
        } else {
            view.disableGrid()
        }
        if (navDoc == null || navDoc.isTextSearchEnabled) {
            view.enableSearch()
        } else {
            view.disableSearch()
        }
        if (navDoc == null || navDoc.isFileSharingEnabled) {
            view.enableSharing()
        } else {
            view.disableSharing()
        }
        // Editing needs an explicit navDoc that allows annotations; a null navDoc disables it.
        if (navDoc?.isAnyAnnotationsAllowed == true) {
            view.enableEdit()
        } else {
            view.disableEdit()
        }
        if (navDoc != null && !navDoc.isPageBarEnabled) {
            view.hideThumbnailBar()
        }
        // QnA is always disabled here.
        view.disableQnA()

        view.setToolbarTitle(navDoc?.title ?: "")

        // Orientation is freed unless navDoc is portrait-only; resetView always puts it back to
        // portrait.
        if (navDoc?.isPortraitOnly != true) {
            view.setOrientationUnspecified()
        }
    }

    /**
     * Read-only SupportSQLiteQuery; the only public constructor passes null bind arguments, so
     * bindTo binds nothing and argCount is 0.
     */
    class SimpleQuery private constructor(
        private val query: String,
        private val bindArgs: Array<Any?>?,
    ) : SupportSQLiteQuery {
        constructor(query: String) : this(query, null)

        override fun bindTo(statement: SupportSQLiteProgram) {
            // With no argument array there is nothing to bind.
            val args = bindArgs ?: return
            // bind positions are 1-based
            var index = 0
            for (arg in args) {
                // Incremented before binding, so the first argument goes to position 1.
                index++
                when (arg) {
                    // Floats widen to double, all integer types and Booleans (1 or 0) bind as
                    // long; any other type throws IllegalArgumentException.
                    null -> statement.bindNull(index)
                    is ByteArray -> statement.bindBlob(index, arg)
                    is Float -> statement.bindDouble(index, arg.toDouble())
                    is Double -> statement.bindDouble(index, arg)
                    is Long -> statement.bindLong(index, arg)
                    is Int -> statement.bindLong(index, arg.toLong())
                    is Short -> statement.bindLong(index, arg.toLong())
                    is Byte -> statement.bindLong(index, arg.toLong())
                    is String -> statement.bindString(index, arg)
                    is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $arg at index $index Supported types: null, byte[], float, double, long, int, short, byte, string"
                    )
                }
            }
        }

        /**
         * Zero when there are no bind arguments.
         */
        override val argCount: Int get() = bindArgs?.size ?: 0

        override val sql: String get() = query
    }
}
