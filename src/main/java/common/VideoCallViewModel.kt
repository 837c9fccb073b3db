package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.opentok.android.Stream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import o.DatadogUserInfoProvider

/**
 * The call screen's state: connects the coordinator's session with the screen's token, api key and
 * session id, and turns the publisher and the subscribers into the tiles the screen shows.
 */
class VideoCallViewModel(
    private val token: String,
    private val apiKey: String,
    private val sessionId: String,
    private val coordinator: VideoCallCoordinator = DatadogUserInfoProvider.videoCallCoordinator
) : ViewModel() {

    private val videoListener = VideoCallCoordinator.VideoEnabledListener { coordinator.changed() }

    /** The local tile first, then the remote streams in the order they came. */
    val subscribers: LiveData<List<VideoParticipant>> = combine(
        coordinator.publisher, coordinator.subscribers, coordinator.subscriberStates, coordinator.changes
    ) { publisher, subscribers, names, _ ->
        val you = publisher?.let {
            VideoParticipant(coordinator, it.stream?.streamId.orEmpty(), it.name, false,
                it.publishAudio, it.publishVideo, false, it.view)
        }
        listOfNotNull(you) + subscribers.map { subscriber ->
            val stream = subscriber.stream
            val state = coordinator.subscriberListeners[subscriber]
            VideoParticipant(coordinator, stream.streamId, names[subscriber]?.second ?: stream.name, true,
                state?.audioEnabled ?: stream.hasAudio(), state?.videoActive ?: stream.hasVideo(),
                stream.streamVideoType == Stream.StreamVideoType.StreamVideoTypeScreen, subscriber.view)
        }
    }.asLiveData()

    val moderatorActions: Flow<VideoCallCoordinator.ModeratorAction> = coordinator.moderatorActions

    /** A tap on a tile shows or hides the call's controls. */
    val toggleControlsEvent = MutableLiveData<Unit>()

    init {
        coordinator.videoStateListeners.add(videoListener)
    }

    fun connect() = coordinator.connect(token, apiKey, sessionId)

    fun onTileClicked() = toggleControlsEvent.postValue(Unit)

    override fun onCleared() {
        coordinator.videoStateListeners.remove(videoListener)
    }

    class Factory(
        private val token: String,
        private val apiKey: String,
        private val sessionId: String
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            VideoCallViewModel(token, apiKey, sessionId) as T
    }
}
