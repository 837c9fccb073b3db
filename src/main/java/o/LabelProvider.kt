/*
 * Contract for anything that supplies one text label on demand.
 */
package o

interface LabelProvider {
    fun label(): String
}
