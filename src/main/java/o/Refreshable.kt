/*
 * Declares one no-argument refresh hook for implementers to provide.
 */
package o

interface Refreshable {
    fun refresh()
}
