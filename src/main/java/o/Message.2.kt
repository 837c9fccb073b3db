/*
 * Pairs message text with an id from a random UUID's high bits.
 */
package o

import java.util.UUID

data class Message private constructor(
    @JvmField val message: String,
    @JvmField val id: Long,
) {
    constructor(message: String) : this(message, UUID.randomUUID().mostSignificantBits)
}
