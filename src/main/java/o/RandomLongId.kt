/*
 * Gives each subclass instance a Long id taken from the upper 64 bits of a random UUID.
 */
package o

import java.util.UUID

internal abstract class RandomLongId {
    @JvmField
    val id: Long = UUID.randomUUID().getMostSignificantBits()
}
