/*
 * Wraps a string as a frame callback; toString returns it unchanged.
 */
package o

data class ValueFrameCallback(val value: String) : VitalFrameCallback {
        override fun toString(): String = value
}
