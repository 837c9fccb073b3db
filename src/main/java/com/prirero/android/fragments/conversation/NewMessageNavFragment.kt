/*
 * Composes a new conversation. Typing runs the document's data source script with the text as
 * "search" and fills the dropdown with the names of results that are not yet picked. Picking a
 * suggestion records it in recipients and adds a row for it. Send runs the send-button script with
 * a copy of the recipients as "participants" and the text as "body", then pops back on success.
 * Both scripts report failures through onError.
 */
package com.prirero.android.fragments.conversation

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.reraa17.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider

/**
 * A new conversation: recipients are searched with the document's data source (the typed text as
 * "search") and picked from the suggestions; the message goes to the document's send action with
 * the picked participants (id to name) and the text as "body".
 */
class NewMessageNavFragment : NavFrg<MessageNavDoc>(R.layout.fragment_new_message) {

    /** The picked recipients, id to name, in the order they were picked. */
    val recipients = LinkedHashMap<String, String>()
    /**
     * Results of the last search with picked recipients removed, in the same order as the
     * dropdown's names, so a dropdown position indexes this list.
     */
    private var suggestions: List<Map<String, Any?>> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(trHelper.translate("conversation_nav.new_message"))
        val search = view.findViewById<AutoCompleteTextView>(R.id.autocompleteContainer)
        // A threshold of 1 lets the dropdown open from the first typed character.
        search.threshold = 1
        // Every change launches its own search. The suggestions shown are those of whichever
        // search finishes last.
        search.doAfterTextChanged { text -> if (!text.isNullOrEmpty()) performSearchOnServer(search, text.toString()) }
        search.setOnItemClickListener { _, _, position, _ ->
            val picked = suggestions.getOrNull(position) ?: return@setOnItemClickListener
            // A missing id becomes the string "null", and a missing name becomes an empty string.
            addRecipient(picked["id"].toString(), picked["name"]?.toString() ?: "")
            // The field is now empty, so the text listener starts no search.
            search.setText("")
        }
        view.findViewById<Button>(R.id.send_button).setOnClickListener {
            send(view.findViewById<EditText>(R.id.action_edit_text).text.toString())
        }
    }

    private fun performSearchOnServer(search: AutoCompleteTextView, text: String) {
        val source = navDoc.dataSource ?: return
        // Copied so that the source's own map is not changed. A null params map starts as an empty
        // one.
        val params = HashMap<String, Any?>(source.params ?: emptyMap())
        params["search"] = text
        viewLifecycleOwner.lifecycleScope.launch {
            // Each result is a map that is read for its "id" and "name" entries.
            DatadogUserInfoProvider.appScriptsExecutor.executeAppScriptFlow<List<Map<String, Any?>>>(AppScriptInfo(source.jsPath, params))
                .catch { onError(it) }
                .collect { found ->
                    suggestions = found.filter { !recipients.containsKey(it["id"].toString()) }
                    search.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line,
                        suggestions.map { it["name"]?.toString() ?: "" }))
                    // The dropdown is forced open only while the field has focus.
                    if (search.hasFocus()) search.showDropDown()
                }
        }
    }

    /** Adds a recipient once, as a line of the recipients list. */
    fun addRecipient(id: String, name: String) {
        // A duplicate id is ignored, which keeps one row per recipient.
        if (recipients.containsKey(id)) return
        recipients[id] = name
        val row = TextView(requireContext())
        row.text = name
        row.tag = id
        // If the view is gone, the recipient is still recorded but no row is shown.
        view?.findViewById<LinearLayout>(R.id.recipients)?.addView(row)
    }

    private fun send(body: String) {
        // With no send action, the tap does nothing.
        val action = navDoc.actions.sendButton ?: return
        val params = HashMap<String, Any?>(action.params ?: emptyMap())
        // A HashMap copy, so later picks do not change what was sent. Insertion order is not kept.
        params["participants"] = HashMap(recipients)
        params["body"] = body
        viewLifecycleOwner.lifecycleScope.launch {
            // Any successful result closes the screen by popping the back stack, and the result's
            // content is not read.
            DatadogUserInfoProvider.appScriptsExecutor.executeAppScriptFlow<Map<String, Any?>>(AppScriptInfo(action.path, params))
                .catch { onError(it) }
                .collect { NavHostFragment.findNavController(this@NewMessageNavFragment).popBackStack() }
        }
    }

    /**
     * Shared by search and send, so both failures show the same start-conversation message.
     */
    private fun onError(e: Throwable) {
        o.ErrorReporter.report(e)
        Toast.makeText(context, trHelper.translate("conversation_nav.start_conversation_failed"), Toast.LENGTH_LONG).show()
    }
}
