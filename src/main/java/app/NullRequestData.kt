/*
 * A single stateless object whose string form is a fixed qualified class name.
 */
package app

internal object NullRequestData {

    override fun toString() = "coil.request.NullRequestData"
}
