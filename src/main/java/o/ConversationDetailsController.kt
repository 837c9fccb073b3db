/*
 * Drives a conversation-details screen: a rename field, a participant search that adds the picked
 * user, a leave button and a list of member rows, where admins get a kick menu on other members.
 * setupViews builds all of this from navDoc and the participants map. It runs once at construction
 * and again on every details emission that refreshParticipants collects, so each rebuild must
 * replace, not add to, earlier rows and watchers. Every participant action goes through
 * runParticipantInteraction into executeAction, which merges the script's params with the
 * conversation id and one action-named argument and runs the app script.
 */
package o

import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.coroutineScope
import com.prirero.android.fragments.conversation.ConversationDetailsNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import com.prirero.reraa17.R
import common.NavView
import common.setVisible
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import com.prirero.android.models.ds.sourceLoader
import kotlinx.coroutines.launch

class ConversationDetailsController(frg: ConversationDetailsNavFragment, navDoc: MessageNavDoc, view: View) :
    NavView<MessageNavDoc, ConversationDetailsNavFragment>(frg, navDoc, view) {

    /**
     * Kept so setupViews can remove the previous debounced watcher before adding a new one, since
     * setupViews runs again after each participants load; onDestroyView also removes it.
     */
    private lateinit var textWatcher: TextWatcher
    /**
     * Query whose results are in the adapter; it is null while a search is running, so any text
     * typed during that time starts a fresh search.
     */
    var searchText: String? = null
    /**
     * The running search coroutine, cancelled before each new non-empty query.
     */
    var loadJob: Job? = null

    private val contrastHelper = DatadogUserInfoProvider.contrastModeHelper

    private var adapter: ArrayAdapter<Recipient>? = null
    /**
     * Keyed by pid and empty until refreshParticipants collects details, so the first build from
     * init shows a count of 0 and no rows.
     */
    private var participants: MutableMap<String, MessageNavDoc.ParticipantDetails> = mutableMapOf()
    private val ownPid: String = DatadogUserInfoProvider.deserializer.event.pid

    /**
     * Told true when the rename text differs from its starting state and false when it matches
     * again.
     */
    var listener: CanSaveListener? = null

    val binding: Binding = Binding(view)

    override fun getViewHolder() = binding

    /**
     * Placed after the property declarations so binding, contrastHelper and participants are
     * already set when setupViews reads them; moving it higher would run setupViews on
     * uninitialized properties.
     */
    init {
        setupViews()
    }

    inner class Binding(view: View) : NavView.ViewHolder(view) {
        var renameText: PrireRoEditText = view.findViewById(R.id.rename)
        var addParticipant: PrireRoEditText = view.findViewById(R.id.addParticipant)
        var leaveButton: Button = view.findViewById(R.id.leave)
        val participantsLabel: TextView = view.findViewById(R.id.membersLabel)
        val count: TextView = view.findViewById(R.id.membersCount)
        val container: LinearLayout = view.findViewById(R.id.participantsContainer)
    }

    /**
     * Safe to call repeatedly: rows are cleared before rebuilding and the old text watcher is
     * removed before a new one is attached.
     */
    fun setupViews() {

        binding.renameText.setHint(translate("conversation_nav.details.rename_hint"))
        binding.renameText.contentDescription = fragment.getString(R.string.conversation_details_rename)
        binding.renameText.setText(navDoc!!.chatName)
        binding.renameText.setTextStateListener(object : PrireRoEditText.TextStateListener {
            override fun onModified() {
                listener?.onCanSaveChanged(true)
            }

            override fun onUnchanged() {
                listener?.onCanSaveChanged(false)
            }
        })

        val itemLayout = if (contrastHelper.appearance == ContrastModeHelper.Appearance.Dark) {
            R.layout.item_participant_suggestion_dark
        } else {
            R.layout.item_participant_suggestion
        }
        adapter = ArrayAdapter(
            fragment.requireContext(),
            itemLayout,
            R.id.text
        )

        // With no maxUsers the limit is 20, so 19 participants still show the add field and 20
        // hide it.
        val maxUsers = navDoc!!.maxUsers ?: 20
        binding.addParticipant.setVisible(participants.size < maxUsers)

        // Suggestions may appear from the first typed character.
        binding.addParticipant.setThreshold(1)
        binding.addParticipant.setAdapter(adapter!!)

        binding.addParticipant.setHint(translate("conversation_nav.details.add_participants"))

        binding.addParticipant.setDropDownAnchor(binding.addParticipant.id)
        // The picked recipient is sent as a one-element list under "add_participant", then the
        // field is cleared for the next search.
        binding.addParticipant.setOnItemClickListener { parent, _, position, _ ->
            val recipient = parent.getItemAtPosition(position) as Recipient
            runParticipantInteraction("add_participant", ArrayList(setOf(recipient.id)))
            binding.addParticipant.setText("")
        }
        if (::textWatcher.isInitialized) binding.addParticipant.editText.removeTextChangedListener(textWatcher)
        // The callback fires 1000 ms after typing stops; empty text does nothing and leaves the
        // current suggestions.
        textWatcher = binding.addParticipant.editText.addDebouncedTextWatcher(1_000) { s: String ->

            if (!TextUtils.isEmpty(s)) {

                loadJob?.cancel()
                // a text that still contains the last searched text needs no new search
                val isUpdatedText = searchText?.let { s.contains(it) } ?: false

                if (!isUpdatedText) {

                    // Cleared so text arriving while this load runs is not compared against an
                    // older query.
                    searchText = null
                    // Runs in the view lifecycle's scope, so a search still loading when the view
                    // is destroyed is cancelled.
                    loadJob = fragment.viewLifecycleOwner.lifecycle.coroutineScope.launch {
                        val recipients = fragment.searchRecipients(s)
                        adapter?.clear()
                        adapter?.addAll(recipients)
                        // Set only after the adapter is refilled; a cancelled load leaves it null.
                        // Example: after "ann" loads, typing "anna" contains "ann" and reuses the
                        // results, while "an" does not and searches again.
                        searchText = s
                    }
                }
            }
        }
        binding.leaveButton.setText(translate("conversation_nav.details.leave_group"))
        // Leaving asks for confirmation first and sends ownPid as a plain string, not a list,
        // under "leave_conversation".
        binding.leaveButton.setOnClickListener {
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(translate("conversation_nav.leaving_alert.title"))
                .setMessage(translate("conversation_nav.leaving_alert.message"))
                .setNegativeButton(translate("general.dismiss"), null)
                .setPositiveButton(translate("conversation_nav.details.leave")) { _, _ ->
                    runParticipantInteraction("leave_conversation", ownPid)
                }
                .create()
                .show()
        }

        binding.participantsLabel.text = translate("conversation_nav.details.members")
        // Removes rows from the previous build so repeated calls don't duplicate members.
        binding.container.removeAllViews()

        binding.count.text = participants.size.toString()

        for ((pid, details) in participants) {
            val fullName = details.fullName
            val row = ParticipantRowView(binding.rootView.context)

            // Any non-default appearance, not only dark, switches row text to the contrast colors.
            if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
                row.nameView.setTextColor(contrastHelper.colorOr(ContrastModeColor.Foreground1))
                row.descriptionView.setTextColor(contrastHelper.colorOr(ContrastModeColor.Foreground2))
            }

            row.setName(fullName)
            if (!TextUtils.isEmpty(details.description)) {
                row.setDescription(details.description)
            }
            row.setOnClickListener { runParticipantInteraction("view_profile", pid) }

            val thumbView = row.thumbView
            // Derived from the pid's hash, so a member keeps the same avatar color across
            // rebuilds.
            val color = AvatarPalette.colorFor(pid.hashCode())
            // This takes the first character of fullName, if it has one.
            val letter = participants[pid]?.let {
                LetterDrawable.Builder().build(it.fullName.take(1), color)
            }
            thumbView.setImageDrawable(letter)
            // The letter drawable is set first, then the image URL is handed to ImageLoader for
            // the same view.
            ImageLoader.loadImage(participants[pid]!!.imageUrl, thumbView)
            row.setDividerVisibility(true)

            // The kick menu appears only when the current user's pid is in the admin list and the
            // row is not the user's own, compared ignoring case.
            if (navDoc!!.adminPidList.contains(ownPid) && !pid.equals(ownPid, true)) {

                val add = PopupMenu(binding.rootView.context, row.overflowAnchor)
                    .apply {
                        menu.add(
                            Menu.NONE,
                            1,
                            Menu.NONE,
                            translate("conversation_nav.details.kick_participant")
                        )
                    }
                    .apply {
                        setOnMenuItemClickListener KptRoot@{

                            // Only item 1, the single kick entry, is handled and consumed; any
                            // other id returns false.
                            return@KptRoot if (it.itemId == 1) {

                                // The "{0}" placeholder in the translated message is replaced by
                                // the member's full name.
                                val message = translate("conversation_nav.kick_participant_alert.message")
                                    .replace("{0}", fullName)

                                AlertDialog.Builder(fragment.requireContext())
                                    .setMessage(message)
                                    .setNegativeButton(translate("general.dismiss"), null)
                                    .setPositiveButton(translate("conversation_nav.details.remove")) { _, _ ->
                                        runParticipantInteraction("kick_participant", ArrayList(setOf(pid)))
                                    }
                                    .create()
                                    .show()

                                true
                            } else {
                                false
                            }
                        }
                    }

                row.setOverflowMenu(add)
            }
            binding.container.addView(row)
        }

        // Re-applies contrast colors to the top-level fields on each build, matching the rows.
        if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
            val foreground1 = contrastHelper.colorOr(ContrastModeColor.Foreground1)
            val foreground2 = contrastHelper.colorOr(ContrastModeColor.Foreground2)

            binding.renameText.setTextColor(foreground1)
            binding.renameText.setHintColor(foreground2)

            binding.participantsLabel.setTextColor(foreground2)
            binding.count.setTextColor(foreground2)
            binding.addParticipant.setTextColor(foreground2)
        }
    }

    /**
     * Clears the map at once. If navDoc has no sourceLoader, the coroutine returns, the map stays
     * empty and the views are not rebuilt. Otherwise each non-null emission replaces the whole map
     * and rebuilds the screen; an error is reported and ends collection.
     */
    fun refreshParticipants() {
        participants.clear()

        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        lifecycle.coroutineScope.launch {
            val sourceLoader = navDoc?.details?.sourceLoader ?: return@launch

            sourceLoader.load<MessageNavDoc.ConversationDetails>(false).filterNotNull()
                ?.catch { e -> ErrorReporter.report(e) }
                ?.collect { details ->
                    participants.clear()
                    participants.putAll(details.participants)
                    setupViews()
                }
        }
    }

    /**
     * Every participant action runs the same participantInteractions script; the action name
     * becomes the argument key and o its value.
     */
    private fun runParticipantInteraction(s: String, o: Any?) {
        val doc = navDoc!!
        val actions = doc.actions.participantInteractions
        executeAction(actions, s, o)
    }

    /**
     * Script params are copied first and args second, so args win on equal keys. For example, a
     * script param conversation_id "a" with fragment.conversationId "b" is sent as "b". Only
     * IOException is caught and reported; other exceptions, including the one from !! on a null
     * playbackAction, reach the caller.
     */
    fun executeAction(playbackAction: AppScriptInfo?, s: String, o: Any?) {

        val args: MutableMap<String, Any?> = hashMapOf(
            "conversation_id" to fragment.conversationId,
            s to o
        )

        try {
            val params: MutableMap<String, Any?> = hashMapOf()
            if (playbackAction!!.params != null) params.putAll(playbackAction.params ?: emptyMap())
            params.putAll(args)

            DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(playbackAction.path, params)
        } catch (throwable: IOException) {
            ErrorReporter.report(throwable)
        } finally {
        }
    }

    /**
     * Detaches click listeners and the text watcher before the base class tears the view down.
     */
    override fun onDestroyView() {
        binding.leaveButton.setOnClickListener(null)
        binding.addParticipant.setOnClickListener(null)
        binding.addParticipant.editText.removeTextChangedListener(textWatcher)

        super.onDestroyView()
    }

    /**
     * Implemented by the host to enable or disable saving the rename.
     */
    interface CanSaveListener {
        fun onCanSaveChanged(canSave: Boolean)
    }
}
