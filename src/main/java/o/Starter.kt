/*
 * Declares a single start operation for implementers to run.
 */
package o

interface Starter {
    fun start()
}
