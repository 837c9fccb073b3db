package com.prirero.android.notes

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notes.model.NoteNavDoc
import com.prirero.reraa17.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.UserInfoDeserializer

/**
 * A note of a parent document: loaded from the document's url for its parent, edited as plain
 * text ("body") and saved with the "notes/save" app script as {"note": the note}.
 */
class NoteNavUi : NavFrg<NoteNavDoc>(R.layout.nav_note) {

    /** The note as loaded (its id, parent and other keys are saved back with the new text). */
    var note: MutableMap<String, Any?> = HashMap()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        note["parent_doc_id"] = navDoc.parentDocId
        view.findViewById<Button>(R.id.note_save).setOnClickListener {
            saveNote(view.findViewById<EditText>(R.id.note_content).text.toString())
        }
        val url = navDoc.url ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val json = DatadogUserInfoProvider.deserializer.request("POST", url,
                    mapOf("parent_doc_id" to navDoc.parentDocId), cached = !navDoc.isNoCache)
                if (json != null) note.putAll(UserInfoDeserializer.toMap(UserInfoDeserializer.mapper().readTree(json)))
                view.findViewById<EditText>(R.id.note_content).setText(note["body"]?.toString() ?: "")
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
    }

    fun saveNote(text: String) {
        note["body"] = text
        viewLifecycleOwner.lifecycleScope.launch {
            DatadogUserInfoProvider.appScriptsExecutor.executeAppScriptFlow<Map<String, Any?>>(AppScriptInfo("notes/save", mapOf("note" to HashMap(note))))
                .catch {
                    ErrorReporter.report(it)
                    Toast.makeText(context, trHelper.translate("notes.save_failed"), Toast.LENGTH_LONG).show()
                }
                .collect { saved -> note.putAll(saved) }
        }
    }
}
