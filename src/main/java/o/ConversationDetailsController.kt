package o

import android.graphics.Bitmap
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.prirero.android.fragments.conversation.ConversationDetailsNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import com.prirero.reraa17.R
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class ConversationDetailsController(frg: ConversationDetailsNavFragment, navDoc: MessageNavDoc, view: View) :
    NavDocController<MessageNavDoc, ConversationDetailsNavFragment>(frg, navDoc, view) {

    private lateinit var textWatcher: TextWatcher
    var searchText: String? = null
    var loadJob: Job? = null

    private val contrastHelper = ServiceLocator.contrastModeHelper()

    private var adapter: ArrayAdapter<Recipient>? = null
    private var participants: MutableMap<String, MessageNavDoc.ParticipantDetails> = mutableMapOf()
    private val ownPid: String = ServiceLocator.eventRepository().event.pid

    var listener: CanSaveListener? = null

    override val binding: Binding = Binding(view)

    init {
        setupViews()
    }

    inner class Binding(view: View) : NavDocController.Binding(view) {
        var renameText: PrireRoEditText = view.findViewById(R.id.rename)
        var addParticipant: PrireRoEditText = view.findViewById(R.id.addParticipant)
        var leaveButton: ActionButtonView = view.findViewById(R.id.leave)
        val participantsLabel: TextView = view.findViewById(R.id.membersLabel)
        val count: TextView = view.findViewById(R.id.membersCount)
        val container: LinearLayout = view.findViewById(R.id.participantsContainer)
    }

    fun setupViews() {

        binding.renameText.setHint(translations.translate("conversation_nav.details.rename_hint"))
        binding.renameText.contentDescription = hostFragment().getString(2132017804)
        binding.renameText.setText(navDoc!!.chatName)
        // An edit enables saving, and resetting the text disables it again.
        binding.renameText.setTextStateListener(object : PrireRoEditText.TextStateListener {
            override fun onTextEdited() {
                ServiceLocator.screenLoader()
                listener?.onCanSaveChanged(true)
                ServiceLocator.screenLoader()
            }

            override fun onTextReset() {
                listener?.onCanSaveChanged(false)
            }
        })

        // Dark appearance uses its own item layout. Every other appearance uses the default one.
        val itemLayout = if (contrastHelper.appearance == ContrastModeHelper.Appearance.Dark) {
            2131623971
        } else {
            2131623970
        }
        adapter = ArrayAdapter(
            navFragment().requireContext(),
            itemLayout,
            R.id.text
        )

        val maxUsers = navDoc!!.maxUsers ?: 20
        // participants is empty on the first call from init, so the field starts visible. With
        // maxUsers null, 20 participants hide it.
        ViewUtils.setVisible(binding.addParticipant, participants.size < maxUsers)

        // Suggestions can show after a single typed character.
        binding.addParticipant.setThreshold(1)
        binding.addParticipant.setAdapter(adapter)

        binding.addParticipant.setHint(translations.translate("conversation_nav.details.add_participants"))

        binding.addParticipant.setDropDownAnchor(binding.addParticipant.id)
        binding.addParticipant.setOnItemClickListener { parent, _, position, _ ->
            val recipient = parent.getItemAtPosition(position) as Recipient
            // add_participant and kick_participant pass a one-element id list. view_profile and
            // leave_conversation pass a single pid.
            runParticipantInteraction("add_participant", ArrayList(setOf(recipient.id)))
            binding.addParticipant.setText("")
        }
        // Runs only after 1000 ms without typing; empty text starts no search and leaves the
        // previous suggestions in the adapter.
        textWatcher = ViewUtils.debounceTextChanges((binding.addParticipant.inputView as EditText), 1_000) { s: String ->

            if (!TextUtils.isEmpty(s)) {

                loadJob?.cancel()
                // a text that still contains the last searched text needs no new search
                val isUpdatedText = searchText?.let { s.contains(it) } ?: false

                if (!isUpdatedText) {

                    // Cleared until the results land, so any text typed while a search is running
                    // starts a fresh search instead of being skipped as contained in a search that
                    // never finished.
                    searchText = null
                    loadJob = LifecycleScopes.forLifecycle(navFragment().viewLifecycleOwner.lifecycle).launch {
                        val recipients = navFragment().searchRecipients(s)
                        adapter?.clear()
                        adapter?.addAll(recipients)
                        searchText = s
                    }
                }
            }
        }
        binding.leaveButton.setText(translations.translate("conversation_nav.details.leave_group"))
        binding.leaveButton.setOnClickListener {
            ServiceLocator.screenLoader()
            DialogBuilder(hostFragment().requireContext())
                .setTitle(translations.translate("conversation_nav.leaving_alert.title"))
                .setMessage(translations.translate("conversation_nav.leaving_alert.message"))
                .setNegativeButton(translations.translate("general.dismiss"), null)
                .setPositiveButton(translations.translate("conversation_nav.details.leave")) { _, _ ->
                    runParticipantInteraction("leave_conversation", ownPid)
                }
                .create()
                .show()
            ServiceLocator.screenLoader()
        }

        binding.participantsLabel.text = translations.translate("conversation_nav.details.members")
        binding.container.removeAllViews()

        binding.count.text = participants.size.toString()

        for ((pid, details) in participants) {
            val fullName = details.fullName
            val row = ParticipantRowView(binding.itemView.context)

            // The Default appearance keeps the row's own colors.
            if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
                row.nameView.setTextColor(contrastHelper.colorOf(ContrastModeColor.Foreground1))
                row.descriptionView.setTextColor(contrastHelper.colorOf(ContrastModeColor.Foreground2))
            }

            row.setName(fullName)
            if (!TextUtils.isEmpty(details.description)) {
                row.setDescription(details.description)
            }
            row.setOnClickListener { runParticipantInteraction("view_profile", pid) }

            val thumbView = row.thumbView
            val color = AvatarColors.colorFor(pid)
            // This takes the first character of fullName, so fullName must not be empty.
            val letter = participants[pid]?.let {
                LetterDrawable.Builder().build(it.fullName.substring(0, 1), color)
            }
            thumbView.setImageDrawable(letter)
            // The letter drawable is a placeholder shown until the image loads over it.
            ImageLoading.loadImage(participants[pid]!!.imageUrl, thumbView)
            row.setDividerVisibility(true)

            // The kick menu appears only when the user is an admin, and never on the user's own
            // row. Pids are compared ignoring case.
            if (navDoc!!.adminPidList.contains(ownPid) && !pid.equals(ownPid, true)) {

                val add = PopupMenu(binding.itemView.context, row.overflowAnchor)
                    .apply {
                        menu.add(
                            Menu.NONE,
                            1,
                            Menu.NONE,
                            translations.translate("conversation_nav.details.kick_participant")
                        )
                    }
                    .apply {
                        setOnMenuItemClickListener KptRoot@{

                            // Id 1 is the only item added above. Returning true marks the click as
                            // handled.
                            return@KptRoot if (it.itemId == 1) {

                                // "{0}" in the translated message is replaced with the
                                // participant's name.
                                val message = translations.translate("conversation_nav.kick_participant_alert.message")
                                    .replace("{0}", fullName)

                                DialogBuilder(hostFragment().requireContext())
                                    .setMessage(message)
                                    .setNegativeButton(translations.translate("general.dismiss"), null)
                                    .setPositiveButton(translations.translate("conversation_nav.details.remove")) { _, _ ->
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

        if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
            val foreground1 = contrastHelper.colorOf(ContrastModeColor.Foreground1)
            val foreground2 = contrastHelper.colorOf(ContrastModeColor.Foreground2)

            binding.renameText.setTextColor(foreground1)
            binding.renameText.setHintColor(foreground2)

            binding.participantsLabel.setTextColor(foreground2)
            binding.count.setTextColor(foreground2)
            binding.addParticipant.setTextColor(foreground2)
        }
    }

    fun refreshParticipants() {
        // Emptied before loading so rows from an earlier load are not kept. If there is no source
        // loader, the list stays empty.
        participants.clear()

        val lifecycle = navFragment().viewLifecycleOwner.lifecycle
        LifecycleScopes.forLifecycle(lifecycle).launch {
            val sourceLoader = navDoc?.details?.sourceLoader ?: return@launch

            sourceLoader.load<MessageNavDoc.ConversationDetails>()
                ?.catch { e -> Logs.error(e) }
                ?.collect { details ->
                    participants.putAll(details.participants)
                    // Each emission rebuilds the whole view, including the member rows, which line
                    // 135 clears first.
                    setupViews()
                }
        }
    }

    private fun runParticipantInteraction(s: String, o: Any?) {
        val doc = navDoc!!
        val actions = doc.actions.participantInteractions
        executeAction(actions, s, o)
    }

    fun executeAction(playbackAction: AppScriptInfo?, s: String, o: Any?) {
        ServiceLocator.screenLoader()

        // The interaction name is the key and its payload is the value, next to the conversation
        // id.
        val args: MutableMap<String, Any?> = hashMapOf(
            "conversation_id" to navFragment().conversationId,
            s to o
        )

        // Only IOException is caught and logged. Anything else propagates after the finally block
        // runs.
        try {
            val params: MutableMap<String, Any?> = hashMapOf()
            if (playbackAction!!.params != null) params.putAll(playbackAction.params ?: emptyMap())
            // Put after the script's own params, so conversation_id and the interaction key
            // replace any script params of the same name.
            params.putAll(args)

            ServiceLocator.appScriptsExecutor().executeAppScript(playbackAction.path, params)
        } catch (throwable: IOException) {
            Logs.error(throwable)
        } finally {
            ServiceLocator.screenLoader()
        }
    }

    /**
     * Listeners are detached before the parent controller tears the view down.
     */
    override fun onDestroyView() {
        binding.leaveButton.setOnClickListener(null)
        binding.addParticipant.setOnClickListener(null)
        binding.addParticipant.inputView.removeTextChangedListener(textWatcher)

        super.onDestroyView()
    }

    interface CanSaveListener {
        fun onCanSaveChanged(canSave: Boolean)
    }

    /**
     * Bitmaps always come from and return to bitmapPool, so it must be set. arrayPool is optional.
     */
    class FrameBitmapProvider private constructor() : FrameDecoder.BitmapProvider {
        private var bitmapPool: BitmapPool? = null
        private var arrayPool: ArrayPool? = null

        constructor(bitmapPool: BitmapPool?, arrayPool: ArrayPool?) : this() {
            this.bitmapPool = bitmapPool
            this.arrayPool = arrayPool
        }

        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap {
            return bitmapPool!!.get(width, height, config)
        }

        override fun obtainByteArray(size: Int): ByteArray {
            // Without an array pool, each request allocates a new array.
            val pool = arrayPool ?: return ByteArray(size)
            return pool.get(size, ByteArray::class.java)
        }

        override fun obtainIntArray(size: Int): IntArray {
            val pool = arrayPool ?: return IntArray(size)
            return pool.get(size, IntArray::class.java)
        }

        override fun releaseBitmap(bitmap: Bitmap) {
            bitmapPool!!.put(bitmap)
        }

        override fun releaseByteArray(bytes: ByteArray) {
            // Without an array pool, released arrays are simply dropped.
            val pool = arrayPool ?: return
            pool.put(bytes)
        }

        override fun releaseIntArray(array: IntArray) {
            val pool = arrayPool ?: return
            pool.put(array)
        }
    }
}
