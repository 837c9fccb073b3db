/*
 * Declares one no-argument callback, onApplicationStarted, for implementers to supply.
 */
package o

interface ApplicationStartListener {
    fun onApplicationStarted()
}
