package app

/** Image addresses on the event's node. */
object ImageUrls {
    /** The event's image under the node's API root (ending in "/"), as the event list shows it. */
    @JvmStatic
    fun eventImageUrl(apiRoot: String, eid: String?): String = "${apiRoot}eid/$eid/image"
}
