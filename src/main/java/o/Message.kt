/*
 * Holds a message's optional text, image, video and links; id defaults to a new random UUID string
 * passed up to BaseMessage.
 */
package o

import java.util.UUID

data class Message(
    val message: String?,
    val showFullText: Boolean = true,
    val imageUrl: String?,
    val imageAspectRatio: Float? = null,
    val videoUrl: String?,
    val videoId: String?,
    val links: List<MessageLink> = emptyList(),
    override val id: String = UUID.randomUUID().toString(),
) : BaseMessage(id)
