/*
 * Runs the video call screen. It reads the call credentials and the starting audio and video
 * choices from saved state or arguments, builds the view model from them, and connects once the
 * view exists. Participant lists from the view model pass through showSubscribers into a
 * horizontal grid that concatenates an active-speaker adapter with a paged adapter. The buttons
 * change the publisher's audio and video through the shared coordinator, asking for permissions
 * first, sometimes after a pre-permission dialog. Moderator actions and the unmute dialog's result
 * also change audio, and picture-in-picture swaps the grid for one tile refreshed every three
 * seconds.
 */
package com.prirero.android.ui.videocall

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prirero.android.R
import com.prirero.android.databinding.FragmentVideoCallBinding
import com.prirero.android.fragments.CoreFragment
import common.ActiveSpeakerAdapter
import common.DotsIndicatorDecoration
import common.PrePermissionDialog
import common.ScreenLayout
import common.VideoCallCoordinator
import common.VideoCallCoordinator.ModeratorAction
import common.VideoCallViewModel
import common.VideoPageAdapter
import common.VideoParticipant
import common.setVisible as goneUnless
import common.invisibleUnless
import common.openUrl
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.PagerSnapHelper as VideoPageSnapHelper
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.PermissionHelper
import o.TrHelper
import shared.VideoCallActivity as VideoCallHost

/**
 * Fragment for video chat.
 */
class VideoCallFragment @JvmOverloads constructor(
    private val videoCallCoordinator: VideoCallCoordinator = DatadogUserInfoProvider.videoCallCoordinator
) : CoreFragment(
    R.layout.fragment_video_call
) {

    /**
     * The factory reads token, apiKey and sessionId when the delegate is first accessed, so
     * onCreate must assign these lateinit fields before anything touches viewModel.
     */
    private val viewModel: VideoCallViewModel by viewModels(
        factoryProducer = {
            VideoCallViewModel.Factory(
                token,
                apiKey,
                sessionId
            )
        })

    /**
     * Non-null only from onViewCreated until onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentVideoCallBinding? = null
    private val binding get() = _binding!!

    /**
     * Created once per fragment and attached to each new view's RecyclerView in setupViews, then
     * detached in onDestroyView.
     */
    private val snapHelper = VideoPageSnapHelper()
    private val dotsDecorator = DotsIndicatorDecoration()

    /**
     * Never null after onCreate: saved state wins, then arguments, then an empty string from
     * orEmpty.
     */
    private lateinit var token: String
    private lateinit var apiKey: String
    private lateinit var sessionId: String

    /**
     * Mirror the publisher's audio and video flags; showSubscribers pushes them back onto the
     * publisher on every list update, and onSaveInstanceState stores them.
     */
    private var audioSelected = true
    private var videoSelected = true
    private var activeSpeakerOnScreen = true
    private var videoPageListOnScreen = false

    /**
     * Set once in onCreate from the device's picture-in-picture feature; it gates the PiP button
     * in every visibility update.
     */
    private var supportPictureInPicture = false

    /**
     * Created only if not yet initialized, so the adapters and their on-screen flags outlive view
     * recreation.
     */
    private lateinit var activeSpeakerAdapter: ActiveSpeakerAdapter
    private lateinit var videoPageAdapter: VideoPageAdapter
    private lateinit var adapter: ConcatAdapter

    /**
     * job runs the repeating picture-in-picture tile refresh; recyclerViewJob is the pending
     * delayed reattach of the grid adapter.
     */
    private var job: Job? = null
    private var recyclerViewJob : Job? = null

    private val orientation = AtomicInteger(0)

    /**
     * Each value prefers saved state over arguments, so after recreation the user's last mute or
     * camera choice wins over the START_WITH flags. The true fallback applies only when arguments
     * is null: Bundle.getBoolean returns false for a missing key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = false
        supportPictureInPicture = activity?.packageManager
            ?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) == true
        token = savedInstanceState?.getString(TOKEN_KEY) ?: (arguments?.getString(TOKEN_KEY)).orEmpty()
        apiKey = savedInstanceState?.getString(API_KEY) ?: (arguments?.getString(API_KEY)).orEmpty()
        sessionId = savedInstanceState?.getString("VideoCallActivity.SESSION_ID_KEY")
            ?: (arguments?.getString("VideoCallActivity.SESSION_ID_KEY")).orEmpty()
        audioSelected = if (savedInstanceState != null) {
            savedInstanceState.getBoolean(AUDIO_SELECTED)
        } else {
            arguments?.getBoolean(START_WITH_AUDIO) ?: true
        }
        videoSelected = if (savedInstanceState != null) {
            savedInstanceState.getBoolean(VIDEO_SELECTED)
        } else {
            arguments?.getBoolean(START_WITH_VIDEO) ?: true
        }
        activeSpeakerOnScreen = savedInstanceState?.getBoolean(ACTIVE_SPEAKER_ON_SCREEN) ?: true
        videoPageListOnScreen = savedInstanceState?.getBoolean(VIDEO_PAGE_ON_SCREEN) ?: false
        orientation.set(activity?.requestedOrientation ?: 0)
    }

    /**
     * The binding must exist before setupViews, and setupViews must create the adapters before
     * subscribe, because observed lists reach showSubscribers, which uses videoPageAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentVideoCallBinding.bind(view)
        setupViews()
        subscribe()
        subscribeToFilters()
        viewModel.connect()
        // Back presses open the hang-up dialog instead of leaving; the callback is bound to the
        // view lifecycle, so it is removed with the view.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showHangUpDialog()
                }
            }
        )
    }

    /**
     * Sizes the grid for the screen layout, wires all button listeners, and attaches the reused
     * adapters, snap helper and dots decoration to the current RecyclerView.
     */
    fun setupViews() {
        val layoutParams = binding.videoCallRecyclerView.layoutParams
        if(layoutParams is ConstraintLayout.LayoutParams){
            // Full-height screens get 24dp top padding and a grid reaching the parent bottom;
            // others get 72dp and stop at the button barrier. At density 2.0 that is 48px versus
            // 144px.
            if (ScreenLayout.isFullHeight()) {
                binding.videoCallRecyclerView.updatePadding(
                    top = (Resources.getSystem().displayMetrics.density * 24f).toInt()
                )
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            } else {
                binding.videoCallRecyclerView.updatePadding(
                    top = (Resources.getSystem().displayMetrics.density * 72f).toInt()
                )
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams.bottomToTop = binding.bottomButtonsBarrier.id
            }
        }
        // Taps on the background or on the grid show or hide the control buttons.
        binding.root.setOnClickListener { toggleControls() }
        binding.videoCallRecyclerView.setOnClickListener { toggleControls() }
        binding.fabPip.goneUnless(supportPictureInPicture)
        binding.fabPip.setOnClickListener { enterPictureInPicture() }
        binding.fabDisableCamera.isSelected = videoSelected
        // With permission already granted the camera toggles now; otherwise the permission result
        // callback performs the toggle once everything is granted.
        binding.fabDisableCamera.setOnClickListener {
            if (PermissionHelper.hasPermissions(*PermissionHelper.cameraPermissions)) {
                toggleCamera()
            } else {
                requestCameraPermission()
            }
        }
        binding.fabSwitchCamera.setOnClickListener {
            // Does nothing while the coordinator has no publisher.
            videoCallCoordinator.publisher.value?.cycleCamera()
        }
        binding.fabMute.isSelected = audioSelected
        binding.fabMute.setOnClickListener {
            if (PermissionHelper.hasPermissions(*PermissionHelper.audioPermissions)) {
                toggleMicrophone()
            } else {
                requestMicrophonePermission()
            }
        }
        binding.fabHangUp.setOnClickListener { showHangUpDialog() }
        binding.fabPaxList.setOnClickListener { showPaxList() }
        // Two spans laid out horizontally: items fill two rows per column and the list scrolls
        // sideways, page by page with the snap helper.
        binding.videoCallRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false)

        if (!this::activeSpeakerAdapter.isInitialized) {
            activeSpeakerAdapter = ActiveSpeakerAdapter(viewModel)
        }
        activeSpeakerAdapter.isOnScreen.set(activeSpeakerOnScreen)
        if(!this::videoPageAdapter.isInitialized){
            videoPageAdapter = VideoPageAdapter(viewModel)
        }

        videoPageAdapter.isOnScreen.set(videoPageListOnScreen)

        // Isolated view types keep the two adapters' view type numbers from colliding, and shared
        // stable ids make both adapters draw ids from one space. The active speaker comes first.
        if(!this::adapter.isInitialized){
            adapter = ConcatAdapter(ConcatAdapter.Config.Builder().apply {
                setIsolateViewTypes(true)
                setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
            }.build(), activeSpeakerAdapter, videoPageAdapter)
        }

        binding.videoCallRecyclerView.adapter = adapter

        snapHelper.attachToRecyclerView(binding.videoCallRecyclerView)
        binding.videoCallRecyclerView.addItemDecoration(dotsDecorator)
        binding.openEmbed.text = getTrHelper().translate("video_calls.embedded.button")
        // The embed button shows whenever hasEmbed is true, but it gets a click listener only when
        // embedUrl is non-empty; the click opens the URL, then enters picture-in-picture.
        binding.openEmbed.goneUnless(videoCallCoordinator.hasEmbed)
        if (videoCallCoordinator.hasEmbed) {
            videoCallCoordinator.embedUrl.takeIf { !it.isNullOrEmpty() }?.let { url ->
                binding.openEmbed.setOnClickListener {
                    openUrl(url, requireContext())
                    enterPictureInPicture()
                }
            }
        }
        // Styles the picture-in-picture tile: full-width video and a small name ellipsized at the
        // end.
        binding.containerPip.run {
            (videoContainer.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth = 1f
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            name.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * The new state is the inverse of the publisher's actual publishAudio, not of audioSelected,
     * so the button resyncs with the publisher. Example: publishAudio true gives audioSelected
     * false, a deselected button and a false notification. No publisher means nothing changes.
     */
    private fun toggleMicrophone() {
        videoCallCoordinator.publisher.value?.apply {
            audioSelected = !publishAudio
            publishAudio = audioSelected
            binding.fabMute.isSelected = audioSelected
            videoCallCoordinator.notifyAudioEnabledChanged(audioSelected)
        }
    }

    /**
     * Like toggleMicrophone, but each registered video state listener is notified directly instead
     * of through one coordinator call.
     */
    private fun toggleCamera() {
        videoCallCoordinator.publisher.value?.apply {
            videoSelected = !publishVideo
            publishVideo = videoSelected
            binding.fabDisableCamera.isSelected = videoSelected
            videoCallCoordinator.videoStateListeners.forEach {
                it.onVideoEnabledChanged(videoSelected)
            }
        }
    }

    @VisibleForTesting
    internal fun requestMicrophonePermission() {
        // If the explanatory dialog appears, its Continue button launches the request instead, so
        // stop here.
        if (showPrePermissionRequestDialog(PermissionHelper.audioPermissions)) return
        microphonePermissionRequest.launch(PermissionHelper.audioPermissions)
    }

    private fun requestCameraPermission() {
        if (showPrePermissionRequestDialog(PermissionHelper.cameraPermissions)) return
        cameraPermissionRequest.launch(PermissionHelper.cameraPermissions)
    }

    /***
     * Returns true if the pre-permission dialog was shown, otherwise false(there is no need to show the dialog)
     */
    private fun showPrePermissionRequestDialog(permissions: Array<String>): Boolean {
        // Returns false when the pre-dialog is turned off or the permissions are already held.
        // Camera texts are chosen only when the array's contents equal cameraPermissions; any
        // other array is treated as microphone.
        if (!PrePermissionDialog.shouldShowPrePermissionDialog() || PermissionHelper.hasPermissions(*permissions)) return false
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.CustomDialogTheme)
            .setMessage(if (permissions.contentEquals(PermissionHelper.cameraPermissions)) {
                PrePermissionDialog.Texts.Camera.message
            } else {
                PrePermissionDialog.Texts.Microphone.message
            })
            .setPositiveButton(getTrHelper().translate("general.continue")) { _, _ ->
            if (permissions.contentEquals(PermissionHelper.cameraPermissions)) {
                cameraPermissionRequest.launch(PermissionHelper.cameraPermissions)
            } else {
                microphonePermissionRequest.launch(PermissionHelper.audioPermissions)
            }
        }.setNegativeButton(getTrHelper().translate("general.cancel"), null)
            .setTitle(if (permissions.contentEquals(PermissionHelper.cameraPermissions)) {
                PrePermissionDialog.Texts.Camera.title
            } else {
                PrePermissionDialog.Texts.Microphone.title
            })
        // Cancel only dismisses; no system request follows.
        dialogBuilder.create().show()
        return true
    }

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires before the
     * fragment is created. A denied entry shows a toast and stops. An empty map, as on a cancelled
     * request, does nothing.
     */
    private val cameraPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.isNotEmpty()) {
                for ((_, value) in permissions) {
                    if (!value) {
                        Toast.makeText(
                            requireActivity(),
                            TrHelper.getInstance().translate("general.camera_no_access.error_message"),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@registerForActivityResult
                    }
                }
            }
            // Reached only when every requested permission was granted or the map was empty, and
            // the toggle runs only in the granted case.
            if (permissions.isNotEmpty()) toggleCamera()
        }

    private val microphonePermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.isNotEmpty()) {
                for ((_, value) in permissions) {
                    if (!value) {
                        Toast.makeText(
                            requireActivity(),
                            TrHelper.getInstance().translate("general.microphone_no_access.error_message"),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@registerForActivityResult
                    }
                }
            }
            if (permissions.isNotEmpty()) toggleMicrophone()
        }

    @VisibleForTesting
    internal fun showKickedOut() {
        // Uses the application context, so the toast can outlast this fragment once the host
        // leaves the call.
        Toast.makeText(
            AppContextHolder.get(), getTrHelper().translate("video_calls.moderator_removed_you"),
            Toast.LENGTH_LONG
        ).show()
        ((activity as? VideoCallHost))?.leaveCall()
    }

    @VisibleForTesting
    internal fun showMuted() {
        // Forces audio off instead of toggling, so repeated mute actions leave the microphone off.
        videoCallCoordinator.publisher.value?.apply {
            publishAudio = false
            audioSelected = false
            binding.fabMute.isSelected = audioSelected
            videoCallCoordinator.notifyAudioEnabledChanged(audioSelected)
        }
    }

    @VisibleForTesting
    internal fun showUnmuted() {
        // Forces audio on; reached from the unmute dialog's result when microphone permission is
        // held.
        videoCallCoordinator.publisher.value?.apply {
            publishAudio = true
            audioSelected = true
            binding.fabMute.isSelected = audioSelected
            videoCallCoordinator.notifyAudioEnabledChanged(audioSelected)
        }
    }

    /**
     * Moderator actions are collected only while the view is resumed, because launchWhenResumed
     * suspends the collector below RESUMED. The LiveData observers stop with the view lifecycle.
     */
    fun subscribe() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.moderatorActions.collect {
                when (it) {
                    ModeratorAction.Muted -> showMuted()
                    ModeratorAction.UnmuteRequested -> showUnmuteDialog()
                    ModeratorAction.KickedOut -> showKickedOut()
                }
            }
        }
        viewModel.subscribers.observe(viewLifecycleOwner) {
            showSubscribers(it)
        }
        viewModel.toggleControlsEvent.observe(viewLifecycleOwner) {
            toggleControls()
        }
    }

    private fun showSubscribers(list: List<VideoParticipant>) {
        // Reapplies the remembered flags to the publisher on every update, keeping it in line with
        // the buttons.
        videoCallCoordinator.publisher.value?.publishVideo = videoSelected
        videoCallCoordinator.publisher.value?.publishAudio = audioSelected
        // Counts remote participants that are not screen shares. With an embed, one such
        // participant is enough to fill the page list; without one, two are needed. Example: one
        // remote camera with no embed gives an empty page list.
        val onlineSubscribers = list.count { it.isRemote && !it.isScreenShare() }
        // The video page list is only filled when there is more than the active speaker to show
        if(!videoCallCoordinator.hasEmbed){
            if(onlineSubscribers > 1){
                // The active speaker updates inside the submit callback, after the page list diff
                // is committed.
                videoPageAdapter.submitList(list){
                    activeSpeakerAdapter.updateParticipants(list)
                    // getAndSet makes the one-page scroll happen only on the first filled list
                    // after each view is created; onDestroyView re-arms it.
                    if(forceScroll.getAndSet(false)){
                        binding.videoCallRecyclerView.smoothScrollBy(binding.videoCallRecyclerView.width, 0)
                    }
                }
            }else {
                videoPageAdapter.submitList(emptyList()){
                    activeSpeakerAdapter.updateParticipants(list)
                }
            }
        }else{
            if(onlineSubscribers == 0){
                videoPageAdapter.submitList(emptyList()){
                    activeSpeakerAdapter.updateParticipants(list)
                }
            }else {
                videoPageAdapter.submitList(list){
                    activeSpeakerAdapter.updateParticipants(list)
                }
            }
        }
    }

    private val forceScroll = AtomicBoolean(true)
    private val you : String = getTrHelper().translate("conversation_nav.details.you")

    /**
     * Does nothing in picture-in-picture. Whether to hide is read from the hang-up button's
     * visibility, and the two groups slide toward opposite edges together over 250ms while the
     * embed button moves to its new bounds.
     */
    private fun toggleControls() {
        if (activity?.isInPictureInPictureMode == true) return
        val hide = binding.fabHangUp.isVisible
        val repositionUp = ChangeBounds().addTarget(binding.openEmbed)
        val pushLeft = Slide(Gravity.TOP)
            .addTarget(binding.fabPaxList)
            .addTarget(binding.fabSwitchCamera)
            .addTarget(binding.fabPip)
        val pushRight = Slide(Gravity.BOTTOM)
            .addTarget(binding.fabHangUp)
            .addTarget(binding.fabMute)
            .addTarget(binding.fabDisableCamera)
        TransitionManager.beginDelayedTransition(binding.root, TransitionSet().apply {
            addTransition(pushLeft)
            addTransition(pushRight)
            addTransition(repositionUp)
            setDuration(250L)
            setOrdering(TransitionSet.ORDERING_TOGETHER)
        })
        binding.fabHangUp.goneUnless(hide.not())
        binding.fabMute.goneUnless(hide.not())
        binding.fabDisableCamera.invisibleUnless(hide.not())
        binding.fabPaxList.invisibleUnless(hide.not())
        binding.fabSwitchCamera.invisibleUnless(hide.not())
        // The PiP button reappears only if the device supports picture-in-picture.
        binding.fabPip.invisibleUnless(!hide && supportPictureInPicture)
    }

    private fun showHangUpDialog() {
        findNavController().navigate(
            resId = R.id.to_dialog_hang_up
        )
    }

    @VisibleForTesting
    internal fun showUnmuteDialog() {
        findNavController().navigate(
            resId = R.id.to_dialog_unmute
        )
    }

    private fun showPaxList() {
        findNavController().navigate(
            resId = R.id.to_dialog_pax_list
        )
    }

    /**
     * Does nothing when the host activity is not VideoCallHost.
     */
    private fun enterPictureInPicture() {
        (activity as? VideoCallHost)?.enterPictureInPicture()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        hideOrShowUI(isInPictureInPictureMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Outside picture-in-picture a configuration change reattaches the adapter after the delay
        // and replays the current list.
        if (getIsInPictureInPicture().not()) {
            lateBindAdapter()
        }
    }

    /**
     * Entering PiP cancels any pending reattach, detaches the grid adapter and starts the tile
     * refresh loop. Leaving stops the loop, marks the active speaker on screen, and reattaches
     * after a delay.
     */
    private fun hideOrShowUI(isInPictureInPictureMode: Boolean) {
        val repositionUp = AutoTransition().addTarget(binding.containerPip.root)
        TransitionManager.beginDelayedTransition(binding.root, repositionUp)

        binding.fabHangUp.goneUnless(!isInPictureInPictureMode)
        binding.fabMute.goneUnless(!isInPictureInPictureMode)
        binding.fabDisableCamera.goneUnless(!isInPictureInPictureMode)
        binding.fabPaxList.goneUnless(!isInPictureInPictureMode)
        binding.fabSwitchCamera.goneUnless(!isInPictureInPictureMode)
        binding.fabPip.goneUnless(!isInPictureInPictureMode && supportPictureInPicture)
        binding.openEmbed.goneUnless(!isInPictureInPictureMode && videoCallCoordinator.hasEmbed)
        binding.containerPip.root.goneUnless(isInPictureInPictureMode)

        if(isInPictureInPictureMode){
            recyclerViewJob?.cancel()
            binding.videoCallRecyclerView.adapter = null
            updatePipView()
        }else {
            job?.cancel()
            activeSpeakerAdapter.isOnScreen.set(true)
            lateBindAdapter()
        }
    }

    /**
     * Cancelling first keeps at most one reattach pending. After 300ms the adapter goes back on
     * the grid and the view model's current list is replayed through showSubscribers.
     */
    private fun lateBindAdapter(){
        recyclerViewJob?.cancel()
        recyclerViewJob =
            viewLifecycleOwner.lifecycleScope.launch {
                delay(300L)
                binding.videoCallRecyclerView.adapter = adapter
                viewModel.subscribers.value?.let {
                    showSubscribers(it)
                }
            }
    }

    /**
     * Picks one participant for the tile and reschedules itself. Example: with no screen share and
     * no matching active stream, the first remote is shown; an empty list binds nothing but still
     * reschedules.
     */
    private fun updatePipView(){
        job?.cancel()
        job = viewLifecycleOwner.lifecycleScope.launch {
            // Prefer a screen share, then an active speaker, then any remote participant
            viewModel.subscribers.value?.let { participants->
                participants.firstOrNull { it.isScreenShare() } ?:
                 participants.firstOrNull { !it.isScreenShare() && it.session.activeStreamIds.contains(it.streamId)} ?:
                 participants.firstOrNull { it.isRemote } ?:
                    participants.firstOrNull()
            }?.let(this@VideoCallFragment::bindPipView)
            // The recursive call cancels this finished coroutine and stores the new one in job.
            // The loop ends only through hideOrShowUI or the view lifecycle scope ending when the
            // view is destroyed.
            delay(3_000)
            updatePipView()
        }
    }

    /**
     * The local participant is labelled with the translated you text; initials show only without
     * video, and a mic-off icon marks missing audio.
     */
    private fun bindPipView(item: VideoParticipant){
        binding.containerPip.run {
            item.attachVideo(videoContainer)
            name.text = if(item.isRemote) item.displayName else you
            shortName.text = item.initials
            shortName.videoStreamChanged(item.hasVideo())
            name.audioStreamChanged(item.hasAudio())
        }
    }

    /**
     * Invisible rather than gone, so the view keeps its space while video is on.
     */
    private fun View.videoStreamChanged(enabled: Boolean){
        invisibleUnless(!enabled)
    }

    /**
     * Resource id 0 clears the start drawable when audio is enabled.
     */
    private fun TextView.audioStreamChanged(enabled: Boolean){
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            if(enabled) 0 else R.drawable.ic_mic_off_mini,
            0, 0, 0
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Re-arms the first-list scroll for the next view; the kept adapters are detached so the
        // old RecyclerView releases them before the binding is dropped.
        forceScroll.set(true)
        snapHelper.attachToRecyclerView(null)
        binding.videoCallRecyclerView.removeItemDecoration(dotsDecorator)
        binding.videoCallRecyclerView.adapter = null
        binding.root.setOnClickListener(null)
        binding.fabDisableCamera.setOnClickListener(null)
        binding.fabSwitchCamera.setOnClickListener(null)
        binding.fabMute.setOnClickListener(null)
        binding.fabHangUp.setOnClickListener(null)
        binding.fabPaxList.setOnClickListener(null)
        binding.fabPip.setOnClickListener(null)
        binding.openEmbed.setOnClickListener(null)
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(TOKEN_KEY, token)
        outState.putString(API_KEY, apiKey)
        outState.putString("VideoCallActivity.SESSION_ID_KEY", sessionId)
        outState.putBoolean(AUDIO_SELECTED, audioSelected)
        outState.putBoolean(VIDEO_SELECTED, videoSelected)
        // On-screen flags come from the adapters, so they reflect scrolling since the fragment was
        // created.
        outState.putBoolean(ACTIVE_SPEAKER_ON_SCREEN, activeSpeakerAdapter.isOnScreen.get())
        outState.putBoolean(VIDEO_PAGE_ON_SCREEN, videoPageAdapter.isOnScreen.get())
    }

    /**
     * Receives the unmute dialog's answer through the current back stack entry's saved state.
     */
    private fun subscribeToFilters(){
        findNavController().currentBackStackEntry?.let { backStackEntry ->
            backStackEntry.savedStateHandle?.getLiveData<DialogResult>("UNMUTE_ACTION")
                ?.observe(
                    viewLifecycleOwner,
                    { result ->
                        // Ignore results that were already handled
                        if (result.handled) return@observe

                        // The result is marked handled before acting, so a later observer on a
                        // recreated view does not unmute twice.
                        backStackEntry.savedStateHandle.set(
                            "UNMUTE_ACTION",
                            DialogResult.markHandled(result)
                        )

                        if (PermissionHelper.hasPermissions(*PermissionHelper.audioPermissions)) {
                            showUnmuted()
                        } else {
                            // Without permission the request runs; if granted, toggleMicrophone
                            // flips the muted publisher back on.
                            requestMicrophonePermission()
                        }
                    }
                )
        }
    }

    /**
     * Bundle keys shared by arguments and saved state; the session id key is the literal string
     * also used in onCreate and onSaveInstanceState.
     */
    companion object {

        private const val VIDEO_SELECTED = "VideoCallFragment.VIDEO_SELECTED"
        private const val AUDIO_SELECTED = "VideoCallFragment.AUDIO_SELECTED"
        private const val ACTIVE_SPEAKER_ON_SCREEN = "VideoCallFragment.ACTIVE_SPEAKER_ON_SCREEN"
        private const val VIDEO_PAGE_ON_SCREEN = "VideoCallFragment.VIDEO_PAX_ON_SCREEN"
        const val TOKEN_KEY = "VideoCallFragment.TOKEN_KEY"
        const val START_WITH_VIDEO = "VideoCallFragment.START_WITH_VIDEO"
        const val START_WITH_AUDIO = "VideoCallFragment.START_WITH_AUDIO"
        const val API_KEY = "VideoCallFragment.API_KEY"

        @JvmStatic
        fun videoCallArgs(token: String, apiKey: String, sessionId: String): Bundle {
            return bundleOf(
                TOKEN_KEY to token,
                API_KEY to apiKey,
                "VideoCallActivity.SESSION_ID_KEY" to sessionId,
                "fullscreen" to true
            )
        }
    }
}
