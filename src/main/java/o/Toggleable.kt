/*
 * Declares a read-only enabled flag for implementers to expose.
 */
package o

interface Toggleable {
    val isEnabled: Boolean
}
