/*
 * Exposes a string view name for implementers to supply.
 */
package o

interface ViewNameProvider {
    val viewName: String
}
