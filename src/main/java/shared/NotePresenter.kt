/*
 * Drives a note editor screen: it keeps the note's ordered text and image elements in elements,
 * mirrors them into the UI, and saves the note through an app script. Construction either builds a
 * new note with one empty text element or loads an existing one asynchronously and then calls
 * refreshUi. Editing methods such as addImage and removeElement change elements first, then push
 * the whole list back with setNoteItems and call refreshEditor. Once a note is loaded, elements is
 * the note's own list, so these edits change the note that saveNote prunes and sends. When the
 * rich media flag is off, the element list is skipped and note.content is shown instead.
 */
package shared

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.room.RoomDatabase
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notes.NoteNavUi
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.notes.model.NoteNavDoc
import com.prirero.android.notes.model.NoteParentInfo
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class NotePresenter(frg: NoteNavUi, feature: NoteNavDoc, view: View) :
    NavPresenter<NoteNavDoc, NoteNavUi>(frg, feature, view) {

    override fun createMediaItem(): NavPresenter.MediaItem? {
        return null
    }

    private var lastTextElement: NoteDocument.TextNoteElement? = null
    /**
     * Ordered elements shown in the editor; view index i is expected to match element i, which
     * removeElement and addImage rely on when they call getChildAt with an element's index. After
     * refreshUi it is the same list object as note.noteElements.
     */
    var elements = mutableListOf<NoteDocument.NoteElement>()

    // Element of the focused view; new images are inserted relative to it.
    var focusedElement: NoteDocument.NoteElement? = null
    /**
     * Read by isNewNote together with the doc id, so a note with no id still counts as existing
     * once this is set.
     */
    var wasLoaded = false
    lateinit var note: NoteDocument
    /**
     * Set to true by removeElement and addImage; nothing in this class resets it.
     */
    var changed: Boolean = false

    init {
        if (allowsRichMediaText()) {
            ui!!.showMediaBar()
        } else {
            ui!!.hideMediaBar()
        }
        // A note counts as new when there is no doc id; it then gets one empty text element and an
        // editor field straight away, with no load.
        if (isNewNote()) {
            ui!!.removeNoteParent()
            note = NoteDocument()
            note.parentDocId = navDoc!!.parentDocId
            insertElement(null, newTextElement())
            ui!!.createEditTextOnBottom()
            refreshEditor()
        } else {
            // Loading runs in the view lifecycle scope and takes only the first value the loader's
            // flow emits; if the loader is missing or emits nothing, note stays unset and
            // refreshUi never runs. onCreated below can run before this coroutine sets note, so it
            // must not read note on this path.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                navDoc!!.sourceLoader?.let { sourceLoader ->
                    sourceLoader.load<NoteDocument>()?.firstOrNull()?.also {
                        setNote(it)
                        refreshUi()
                    }
                }
            }
        }
        onCreated()
    }

    //region Action handlers

    private fun newTextElement(): NoteDocument.TextNoteElement {
        // Records each new text element in lastTextElement and tags it TEXT before returning it.
        return NoteDocument.TextNoteElement().also {
            lastTextElement = it
            it.type = NoteDocument.NoteElement.Type.TEXT
        }
    }

    /**
     * Editor contents are only touched while ui reports active, but the parent lookup,
     * refreshEditor and focus steps below run either way.
     */
    private fun refreshUi() {
        if (ui!!.isActive) {
            if (allowsRichMediaText()) {
                // Adopting the note's list directly means later edits to elements also change
                // note.noteElements, which saveNote prunes and sends.
                elements = note.noteElements
                ui!!.setNoteItems(elements)
                // A list that is empty or ends in an image gets a bottom text field plus a
                // matching text element, so there is always somewhere to type after the last
                // image; because the list then ends in text, refreshEditor below adds no second
                // field.
                if (elements.isEmpty() || elements[elements.size - 1].type == NoteDocument.NoteElement.Type.IMAGE) {
                    ui!!.createEditTextOnBottom()
                    insertElement(null, newTextElement())
                }
            } else {
                ui!!.setNoteContents(note.content)
            }
        }

        // The parent lookup runs only when the note names a parent and the doc defines a parent
        // action; the parent id is the script's only param and the result is applied later from a
        // coroutine. Every other case hides the parent.
        if (!TextUtils.isEmpty(note.parentDocId)) {
            val parentAction = navDoc!!.actions.parent
            if (parentAction != null) {
                parentAction.params = mutableMapOf<String, Any>("id" to note.parentDocId)
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    loadNoteParent(parentAction)?.also {
                        ui!!.setNoteParent(it)
                    }
                }
            } else {
                ui!!.removeNoteParent()
            }
        } else {
            ui!!.removeNoteParent()
        }
        refreshEditor()
        focusLastEditText()
    }

    /**
     * Adds a bottom field only in rich mode and only when the list is empty or ends in an image;
     * hint labels are updated on every call.
     */
    private fun refreshEditor() {
        if (allowsRichMediaText() &&
            (elements.isEmpty() || elements[elements.size - 1].type == NoteDocument.NoteElement.Type.IMAGE)
        ) {
            ui!!.createEditTextOnBottom()
        }
        ui!!.updateHintLabels()
    }

    /**
     * Does nothing when element is not in the list; when it is, view must be non-null because it
     * is removed with a non-null assertion.
     */
    fun removeElement(element: NoteDocument.NoteElement?, view: View?) {
        val elementPosition = elements.indexOf(element)
        if (elementPosition != -1) {
            elements.remove(element)
            ui!!.removeView(view!!)
            // Removing a later element moves focus to the view before it; if that view is a text
            // field and the element that slid into the freed slot is text, the two are merged.
            // Example: [T "a", image, T "b"] minus the image leaves [T "a", T "b"], the first
            // field shows "a\nb", and the second element and its view are dropped.
            if (elementPosition > 0) {
                val prevView = ui!!.getChildAt(elementPosition - 1)
                prevView.requestFocus()
                if (prevView is EditText) {
                    if (elementPosition < elements.size && elements[elementPosition].type == NoteDocument.NoteElement.Type.TEXT) {
                        val item = elements[elementPosition]
                        val text = (item as NoteDocument.TextNoteElement).text
                        prevView.setText(prevView.text.append("\n").append(text ?: ""))
                        elements.remove(item)
                        ui!!.removeViewAt(elementPosition)
                    }
                    // Puts the cursor at the end of the possibly merged text.
                    prevView.setSelection(prevView.text.length)
                }
            } else if (ui!!.childCount > 0) {
                ui!!.getChildAt(elementPosition).requestFocus()
            } else if (elements.isNotEmpty() && elements[0].type == NoteDocument.NoteElement.Type.TEXT) {
                ui!!.getChildAt(0).requestFocus()
            } else {
                // With nothing left to focus, a fresh text field is added at the bottom.
                ui!!.createEditTextOnBottom()
            }
            // Pruning may drop further empty text or image elements; the list is only re-sent to
            // the UI when that changed its size.
            val sizeBeforePrune = elements.size
            pruneEmptyElements(elements)
            if (elements.size != sizeBeforePrune) ui!!.setNoteItems(elements)
            refreshEditor()
            changed = true
        }
    }

    @Throws(IOException::class)
    fun saveNote(document: NoteDocument?) {
        // The save script runs only when pruning leaves content: in rich mode at least one
        // non-empty element must remain, while plain-text notes always pass. Pruning works on
        // note.noteElements, but the payload is the document argument converted to a map by the
        // shared mapper.
        if (pruneEmptyElements(note.noteElements)) {
            navDoc!!.actions.save?.also { saveAction ->
                try {
                    saveAction.params = mapOf(
                        "note" to ObjectMapperFactory.getObjectMapper().convertValue(document, Map::class.java)!!
                    )
                    AppComponents.appScriptsExecutor().executeAppScript(saveAction)
                } catch (t: Throwable) {
                    // Any failure in conversion or script execution, runtime errors included,
                    // surfaces as IOException with the cause attached. With no save action
                    // defined, the method returns without saving and without error.
                    throw IOException("Unable to save note: js is failed.", t)
                }
            }
        }
    }

    /**
     * Removes in place text elements with null or empty text, images with a null or empty url, and
     * elements of any other type. Returns true whenever rich media is off, false for an empty
     * list, otherwise whether anything survived; for example [T "", image "x", T "b"] becomes
     * [image "x", T "b"] and returns true.
     */
    private fun pruneEmptyElements(elements: MutableList<NoteDocument.NoteElement>): Boolean {
        if (!allowsRichMediaText()) {
            return true
        }
        if (note.noteElements == null || elements.size == 0) {
            return false
        }
        val itr = elements.iterator()
        while (itr.hasNext()) {
            val element = itr.next()
            val type = element.type
            if (NoteDocument.NoteElement.Type.TEXT == type) {
                if (TextUtils.isEmpty((element as NoteDocument.TextNoteElement).text)) {
                    itr.remove()
                }
            } else if (NoteDocument.NoteElement.Type.IMAGE == type) {
                if (TextUtils.isEmpty((element as NoteDocument.ImageNoteElement).url)) {
                    itr.remove()
                }
            } else {
                itr.remove()
            }
        }
        return elements.size > 0
    }

    /**
     * Returns null when the script yields null; otherwise maps the result onto NoteParentInfo and
     * turns its runscript entries into actions before returning it.
     */
    private fun loadNoteParent(parentAction: AppScriptInfo): NoteParentInfo? {
        val result = AppComponents.appScriptsExecutor().executeAppScript(parentAction) ?: return null
        val parentInfo = ObjectMapperFactory.getObjectMapper().convertValue(result, NoteParentInfo::class.java)
        parseParentActions(parentInfo)
        return parentInfo
    }

    private fun insertElement(position: Int?, element: NoteDocument.NoteElement) {
        if (position != null) {
            elements.add(position, element)
        } else {
            elements.add(element)
        }
    }

    /**
     * Places the image relative to the cursor in the focused text field, or appends it plus a
     * trailing text element when no focused element is in the list. Both url and imageData hold
     * the uri string, with a fixed JPEG content type.
     */
    fun addImage(imageUri: Uri) {
        val imageElement = NoteDocument.ImageNoteElement()
        imageElement.url = imageUri.toString()
        imageElement.type = NoteDocument.NoteElement.Type.IMAGE
        // The timestamp is in seconds.
        imageElement.timestamp = System.currentTimeMillis() / 1000L

        imageElement.imageData = hashMapOf("content_type" to "image/jpeg", "data" to imageUri.toString())
        // If the focused element's view is not a text field, nothing is inserted, but the list is
        // still re-sent and the note marked changed.
        if (focusedElement != null && elements.indexOf(focusedElement!!) != -1) {
            var itemPosition = elements.indexOf(focusedElement!!)
            val pos = elements.indexOf(focusedElement!!)
            val itemView = if (pos == -1) null else ui!!.getChildAt(pos)
            if (itemView is EditText) {
                val editText = itemView
                val item = elements[itemPosition]
                val editTextString = editText.text.toString()
                // Cursor at the start: an empty field is replaced by the image and a text element
                // is appended at the end of the list; a non-empty field keeps its text and the
                // image goes before it.
                if (editText.selectionStart == 0) {
                    if (editTextString.isEmpty()) {
                        removeElement(item, editText)
                        insertElement(itemPosition, imageElement)
                        // Appending a fresh text element keeps a text element after the inserted
                        // image.
                        insertElement(null, newTextElement())
                    } else {
                        insertElement(itemPosition, imageElement)
                    }
                } else if (editText.selectionStart == editTextString.length) {
                    editText.setText("$editTextString ")
                    insertElement(itemPosition + 1, imageElement)
                    val textElement = newTextElement()
                    insertElement(null, textElement)
                } else {
                    // Cursor in the middle splits the text. Example: "hello world" with the cursor
                    // at 5 keeps "hello " in the focused element, puts the image at position+1 and
                    // a new element holding "world" at position+2, directly after the image.
                    val leftString =
                        editTextString.substring(0, editText.selectionStart).trimEnd().toString()
                    val rightString =
                        editTextString.substring(editText.selectionStart).trimStart().toString()
                    (focusedElement as NoteDocument.TextNoteElement).text = "$leftString "
                    insertElement(itemPosition + 1, imageElement)
                    val textElement = newTextElement()
                    textElement.text = rightString
                    itemPosition += 2
                    insertElement(itemPosition, textElement)
                }
            }
        } else {
            insertElement(null, imageElement)
            insertElement(null, newTextElement())
        }
        ui!!.setNoteItems(elements)
        refreshEditor()
        changed = true
    }

    /**
     * Reads the allow_rich_media_text feature; a missing or null value means plain text.
     */
    fun allowsRichMediaText(): Boolean {
        return navDoc!!.features["allow_rich_media_text"] as Boolean? ?: false
    }

    /**
     * Focuses the last view if it is a text field, otherwise adds a new bottom field, then shows
     * the keyboard for that field; with no views it does nothing.
     */
    fun focusLastEditText() {
        if (ui!!.childCount > 0) {
            val lastView = ui!!.getChildAt(ui!!.childCount - 1)
            var et = lastView as? EditText
            if (et != null) {
                et.requestFocus()
            } else {
                et = ui!!.createEditTextOnBottom()
            }
            ui!!.showKeyboard(et)
        }
    }

    /**
     * Goes through removeElement, so the usual focus, merge and prune steps follow; nothing
     * happens when no image or matching view is found.
     */
    fun removeLastImage() {
        findLastImage()?.let {
            ui!!.getChildAt(elements.indexOf(it))?.let { view ->
                removeElement(it, view)
            }
        }
    }

    /**
     * Scans backward from the end for an image. When none exists the scan steps to index -1, the
     * lookup throws and the catch returns null; an empty list throws on the first lookup and also
     * returns null.
     */
    private fun findLastImage(): NoteDocument.ImageNoteElement? {
        try {
            var position = elements.size - 1
            var element: NoteDocument.NoteElement? = elements[position]
            while (position != -1 && element !is NoteDocument.ImageNoteElement) {
                position--
                element = elements[position]
            }
            return element as? NoteDocument.ImageNoteElement
        } catch (e: Exception) {
            return null
        }

    }

    //endregion

    //region Load and save note

    fun isNewNote(): Boolean {
        // A note is new only when the doc carries no id and no load has been recorded.
        return navDoc!!.docId == null && !wasLoaded
    }

    private fun setNote(note: NoteDocument) {
        this.note = note
    }

    //endregion load and save note

    class ListenerWrapper private constructor() : OpenHelper.Factory {

        /**
         * All three fields are set by the secondary constructor, the only way to build a wrapper
         * from outside the class.
         */
        private lateinit var listener: OpenHelper.Factory
        private lateinit var holder: RoomDatabase.IconCompatParcelizer
        private lateinit var executor: Executor

        constructor(listener: OpenHelper.Factory,
                    holder: RoomDatabase.IconCompatParcelizer,
                    executor: Executor) : this() {
            this.listener = listener
            this.holder = holder
            this.executor = executor
        }

        /**
         * Decorates the helper that the stored factory builds for this configuration with
         * InterceptingOpenHelper, handing it the stored holder and executor.
         */
        override fun wrap(listener: OpenHelper.Configuration): OpenHelper {
            return InterceptingOpenHelper(this.listener.wrap(listener), this.holder, this.executor)
        }
    }

    companion object {

        /**
         * Turns the "runscript" entries of the parent's actions data into app scripts.
         *
         * @param info parent information whose actions are filled in.
         */
        @JvmStatic
        fun parseParentActions(info: NoteParentInfo) {
            // Each entry whose method is runscript, in any letter case, has its params converted
            // by the shared mapper into an AppScriptInfo appended to info.actions; other entries
            // only get an empty params map if they lacked one and are not added.
            for (action in info.actionsData) {
                val method = action["method"]
                val parents = if (method != null && (action["method"] as String).equals(
                        "runscript",
                        ignoreCase = true
                    )
                ) {
                    // For runscript entries with params, an empty nested params map is put in when
                    // missing, so the converted script carries a params map.
                    if (action["params"] != null) {
                        if ((action["params"] as HashMap<String, Any>)["params"] as HashMap<*, *>? == null) {
                            (action["params"] as HashMap<String, Any>)["params"] = HashMap<String, Any>()
                        }
                    }
                    true
                } else {
                    if (action["params"] == null) {
                        action["params"] = HashMap<String, Any>()
                    }
                    false
                }

                if (parents) {
                    val actionInfo = action["params"]
                        .let { ObjectMapperFactory.getObjectMapper().convertValue(it, AppScriptInfo::class.java) }
                    info.actions.add(actionInfo)
                }
            }
        }
    }
}
