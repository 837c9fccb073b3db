package o

/**
 * Notifies the backend that the user has stopped watching a live stream.
 *
 * @param streamId The ID of the stream.
 */
internal suspend fun UserInfoDeserializer.Companion.stopWatchingStream(

    streamId: String
) {

    event.let {
        val url = it.getNodeUrl() + String.format("/api/v1/eid/%s/live-stream/%s/stop-watching", it.getEid(), streamId)
        // There is no catch here, so failures propagate to the caller and no result is returned.
        api.post(url)
    }
}
