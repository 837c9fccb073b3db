/*
 * Shows one conversation's messages and reply field, driven by a MessageNavDoc and a
 * ConversationPresenter. onCreateView builds the adapter once, clears notifications and wires the
 * send listener. If the adapter is still empty, it also starts the doc's source loader, whose
 * posts are tagged and turned into rows on a background dispatcher before they replace the adapter
 * list. Presenter LiveData feeds send failures, optimistic outgoing rows, reload requests and
 * video call launches back into the view. Reload callbacks, push updates and menu actions all end
 * in a source loader reload, so fresh data comes back through the same observer.
 */
package com.prirero.android.fragments.conversation

import android.app.NotificationManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.BaseConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.ds.sourceLoader
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ConversationNavView
import common.hideKeyboard
import o.AppContextHolder
import o.ConversationPresenter
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.NavActionRunnable
import o.ReplyEditText
import o.VitalLogger
import shared.ErrorToast
import shared.RowInfoCalculator
import shared.VideoCallActivity

class ConversationNavFragment : BaseConversationNavFragment<MessageNavDoc, ConversationNavView>() {

    //region Fields

    @VisibleForTesting
    internal lateinit var adapter: ConversationAdapter

    /**
     * Holds the latest row-building coroutine so a newer post list cancels an older batch before
     * that batch can assign its rows over the newer ones.
     */
    private var displayPostsJob: Job? = null

    private val contrastModeHelper = DatadogUserInfoProvider.contrastModeHelper

    /**
     * Created lazily on first access, which happens in onCreateView. The factory receives the nav
     * doc and conversation id, so both must be available by then.
     */
    private val viewModel: ConversationPresenter by viewModels {
        ConversationPresenter.Factory(
            navDoc as MessageNavDoc,
            conversationId
        )
    }

    //endregion
    //region Utils

    override fun setTitle() {
        // TextUtils.isEmpty treats null as empty, so a missing chat name falls back to the base
        // title.
        if (!TextUtils.isEmpty((navDoc as MessageNavDoc).getChatName())) {
            setTitle((navDoc as MessageNavDoc).getChatName())
        } else {
            super.setTitle()
        }
    }

    /**
     * Throws if the doc or its calculator is null; preCalculateRow catches that and reports it.
     */
    private val rowInfoCalculator: RowInfoCalculator<ConversationRowInfo>
        get() = (navDoc as MessageNavDoc?)?.getRowInfoCalculator()!!

    //endregion
    //region Interactions

    override fun onStop() {
        activity.hideKeyboard(view)
        super.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.inflateFragmentView(inflater, container, R.layout.fragment_nav)
        // The adapter outlives the view, so existing rows are kept when the view is rebuilt. A
        // non-empty adapter then skips the loading path below.
        if (!::adapter.isInitialized) {
            adapter = ConversationAdapter(
                navDoc as MessageNavDoc,
                viewModel,
                allParticipants
            )
        }
        viewModel.loadLiveState()

        // Each time the user goes to a chat, clear all chat messages notifications
        NotificationHelper.cancelChatNotifications()
        // The notification id is the conversation id's hashCode. It is null for an empty id, so
        // nothing is cancelled in that case.
        val notificationId = if (!TextUtils.isEmpty(conversationId)) conversationId.hashCode() else null
        val nm = AppContextHolder.get()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationId != null) {
            nm.cancel(notificationId)
        }

        navView = ConversationNavView(this, navDoc as MessageNavDoc, view)
        navView!!.setAdapter(adapter)

        // This local copy shadows the property for the checks below.
        val conversationId = conversationId
        if (conversationId.isNotEmpty()) {
            // Sending is wired only when a conversation id exists. Otherwise the failure is logged
            // and a toast is shown, and the reply field gets no send handler.
            navView!!.setListener(object : ReplyEditText.Listener {
                override fun onSend() {
                    viewModel.sendMessage(
                        navView!!.consumeReplyText(),
                        allParticipants,
                        previousMessageId
                    )
                }
            })
        } else {
            VitalLogger.error(TAG, "No conversation_id found: " + (navDoc as MessageNavDoc).getDsContext())

            ErrorToast.show(1283, "conversation_nav.send_message_failed")
        }

        // Loading only starts for an empty adapter. The job is kept in sourceLoaderJob and tied to
        // the view lifecycle. If the doc has no source loader, the spinner is left showing.
        if (adapter.itemCount == 0) {
            navView!!.showLoading()
            sourceLoaderJob = viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                val sourceLoader = (navDoc as MessageNavDoc).sourceLoader ?: return@launchWhenCreated
                // Null emissions are dropped and callstart posts are tagged in place before
                // display. Errors are reported and end the flow. Each emission then rebuilds every
                // row through displayPosts.
                sourceLoader.load<List<MutableMap<String, Any?>>>(isHome)
                    ?.filterNotNull()
                    ?.onEach { posts -> tagLatestCallStartForUI(posts) }
                    ?.catch { e -> ErrorReporter.report(e) }
                    ?.asLiveData()
                    ?.observe(viewLifecycleOwner) { posts ->
                        displayPosts(posts)
                        // Hidden as soon as displayPosts launches, which is before the rows are
                        // actually assigned.
                        navView!!.getRootView().findViewById<View>(R.id.loading_progressBar)?.visibility = View.GONE
                    }
            }
        }

        subscribe()

        return navView!!.getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, which must have set navView or this throws.
        navView!!.setupReplyField()

        toolbar?.let {
            Themer.applyToolbarBackground("navigation_bar", it, navThemeDirectives)
        }
    }

    @VisibleForTesting
    internal fun tagLatestCallStartForUI(posts: List<MutableMap<String, Any?>>) {
        // The reversed copy still holds the same map objects, so set mutates the original post.
        // Only the latest callstart is marked. For example, in [callstart A, text, callstart B]
        // only B gets last=true.
        posts.toList().reversed()
            .find { post -> post["type"] == "callstart" }
            ?.set("last", true)
    }

    /**
     * Observers are bound to the view lifecycle, so each new view from onCreateView subscribes
     * afresh and old ones are dropped.
     */
    private fun subscribe() {
        viewModel.errorHandler
            .observe(viewLifecycleOwner) { e -> navView!!.onSendMessageFailed(e) }
        viewModel.writeHandler
            .observe(viewLifecycleOwner) { messageData -> onMessageDispatching(messageData) }
        viewModel.mapHandler
            .observe(viewLifecycleOwner) { displayIncomingMessageDoc() }
        viewModel.voidHandler
            .observe(viewLifecycleOwner) { openOnBoardingDialog() }
    }

    /**
     * Shows an outgoing message optimistically: its row is precomputed, marked as sending,
     * appended and scrolled to before any server result arrives.
     */
    private fun onMessageDispatching(messageData: Map<String, Any?>) {
        with(navView!!) {
            val messageRow = markAsSending(preCalculateRow(messageData))
            adapter!!.addMessage(messageRow)
            scrollTo(adapter!!.itemCount)
        }
    }

    private fun markAsSending(rowInfo: ConversationRowInfo): ConversationRowInfo {
        rowInfo.isSending = true
        // The sender pid comes from the presenter's deserialized event, and sentAt uses the device
        // clock in milliseconds.
        rowInfo.senderPid = viewModel.deserializer.event.pid
        rowInfo.sentAt = System.currentTimeMillis()
        return rowInfo
    }

    //endregion
    //region Callbacks

    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        // Forwards each reload callback to the fragment's own handlers.
        return object : BaseAppReloadReceiver() {
            override fun onNotify() {
                this@ConversationNavFragment.onNotify()
            }

            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                this@ConversationNavFragment.onDocumentChanged(changedDoc)
            }

            override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
                this@ConversationNavFragment.onNotificationData(notificationType, notificationData)
            }
        }
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    /**
     * Document has changed
     * @param changedDoc The affected document
     */
    fun onDocumentChanged(changedDoc: HashMap<String, Any>?) {
        // Only documents with fp_type "mail" trigger a reload; null or other types are ignored.
        if (changedDoc != null && "mail" == changedDoc["fp_type"]) {
            displayIncomingMessageDoc()
        }
    }

    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>?) {
        // Reloads only for conversation_update notifications that carry data.
        if ("conversation_update" == notificationType && notificationData != null) {
            displayIncomingMessageDoc()
        }
    }

    /**
     * With notification data, only callstart and callstop events reload, and only after the live
     * state has been reloaded. Any other event type does nothing. Without notification data, the
     * posts reload at once.
     */
    fun updateConversation(messageData: DisplayMessageContent.MessageData) {
        val params = messageData.getNotificationJsInfo()?.params
        val notificationData = params?.get("notificationData") as? Map<String, Any?>

        if (notificationData != null) {
            val eventType = notificationData["event_type"] as? String

            // Special reload for callstarts & callstops
            if ("callstart" == eventType || "callstop" == eventType) {
                viewModel.loadLiveState { displayIncomingMessageDoc() }
            }
        } else {
            // Reload all mails/posts
            displayIncomingMessageDoc()
        }
    }

    /**
     * Does nothing when the doc has no source loader. Reloaded posts arrive through the observer
     * set up in onCreateView.
     */
    fun displayIncomingMessageDoc() {
        val sourceLoader = (navDoc as MessageNavDoc).sourceLoader
        sourceLoader?.let {
            sourceLoader.reload()
        }
    }

    private val previousMessageId: String
        get() {
            return adapter.list.lastOrNull()?.messageId ?: ""
        }

    /**
     * On any failure it reports the error and returns an empty ConversationRowInfo, so one bad
     * post yields a blank row instead of aborting the whole batch.
     */
    fun preCalculateRow(doc: Map<String, Any?>?): ConversationRowInfo {
        try {
            return rowInfoCalculator.preCalculateRow(RenderValues(doc)) as ConversationRowInfo
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        return ConversationRowInfo()
    }

    /**
     * Reloads the posts list
     */
    protected fun onNotify() {
        reloadPostsList()
    }

    /**
     * Display received posts in the view
     *
     * @param postSources The list of posts
     */
    protected fun displayPosts(postSources: List<Map<String, Any?>>) {
        val errorHandler = CoroutineExceptionHandler { _, throwable -> ErrorReporter.report(throwable) }
        val rows: MutableList<ConversationRowInfo> = ArrayList()
        displayPostsJob?.cancel()
        // Rows are computed on Dispatchers.Default, off the main thread. The assignment then runs
        // back in lifecycleScope and replaces the adapter's whole list at once.
        displayPostsJob = lifecycleScope.launch {
            withContext(Dispatchers.Default + errorHandler) {
                postSources.forEach { rows.add(preCalculateRow(it)) }
            }
            adapter.list = rows
        }
    }

    private fun logError(throwable: Throwable) {
        ErrorReporter.report(throwable, "Unable to display message")
    }

    //endregion
    //region Navigation & destinations

    override fun setNavMenu() {
        val menu = toolbar!!.getMenu()
        // In a non-default contrast mode, icons use the primary contrast color. Otherwise they use
        // the theme's navigation_bar title font_color, or white if it cannot be parsed.
        val iconTint = ColorStateList.valueOf(
            // Set primary color only if it is not the Default contrast mode
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) contrastModeHelper.colorOr(
                ContrastModeColor.Primary
            ) else ThemeHelper.getInstance()
                .parseColorOrDefault(
                    navThemeDirectives.path("navigation_bar")
                        .path("title")
                        .path("font_color").asText(), Color.WHITE
                )
        )

        if (hasDetailsScreen()) {
            // Both items share id 0 and are told apart only by their listeners. Order 1 puts
            // Details after Video call, and 2 is SHOW_AS_ACTION_ALWAYS.
            val menuItem = menu.add(0, 0, 1, "Details")
            menuItem.setIconTintList(iconTint)
            menuItem.setIcon(R.drawable.ic_info)
            menuItem.setShowAsAction(2)
            menuItem.setOnMenuItemClickListener { _: MenuItem? -> openConversationDetails() ; true }
        }

        val messageNavDoc = navDoc as MessageNavDoc?
        if (messageNavDoc != null && messageNavDoc.getEnableVideoCalls() == true) {
            val menuItem = menu.add(0, 0, 0, "Video call")
            menuItem.setIconTintList(iconTint)
            menuItem.setIcon(R.drawable.ic_webcam_white)
            menuItem.setShowAsAction(2)
            menuItem.setOnMenuItemClickListener { _: MenuItem? -> openOnBoardingDialog() ; true }
        }
    }

    private fun openConversationDetails() {
        // Passes the current nav doc as arguments to the conversation detail destination.
        with(NavHostFragment.findNavController(this)) {
            navigate(
                R.id.to_fragment_conversation_detail,
                NavActionRunnable.buildArgs(
                    navDoc!!,
                    false,
                    true
                ),
                null,
                null
            )
        }
    }

    private fun hasDetailsScreen(): Boolean {
        // The details screen needs both the participant interactions and rename chat room actions;
        // if either is null, no Details item is added.
        return (navDoc as MessageNavDoc).getActions().getParticipantInteractions() != null &&
                (navDoc as MessageNavDoc).getActions().getRenameChatRoom() != null
    }

    fun reloadPostsList() {
        // Same reload as displayIncomingMessageDoc, but throws if navDoc is null.
        val sourceLoader = (navDoc as MessageNavDoc?)!!.sourceLoader
        sourceLoader?.let { sourceLoader.reload() }
    }

    override fun onReloadTriggered() {
    }

    //endregion
    //region Other
    private fun openOnBoardingDialog() {
        // Registers the video call activity for picture-in-picture, then starts it with the
        // presenter's session id and this conversation's id.
        DatadogUserInfoProvider.pictureInPicture
            .register(arrayOf(PictureInPictureActivities.VideoCall))
        startActivity(
            VideoCallActivity.newIntent(
                requireContext(),
                viewModel.sessionId,
                conversationId
            )
        )
    }
    //endregion
}
