/*
 * Declares one query, isEnabled, with no state or default behavior.
 */
package o

interface KeyMappingDefault {
    fun isEnabled(): Boolean
}
