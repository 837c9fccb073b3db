/*
 * Holds a notification type and data map. Each public construction gets a random UUID id, so
 * notifications with equal content are not equal.
 */
package o

import java.util.UUID

data class Notification private constructor(
    val type: String,
    val data: Map<String, Any?>,
    private val id: String
) {
    constructor(type: String, data: Map<String, Any?>) : this(type, data, UUID.randomUUID().toString())
}
