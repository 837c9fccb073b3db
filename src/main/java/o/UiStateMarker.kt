/*
 * Empty interface with no members; implementing it adds no behaviour.
 */
package o

interface UiStateMarker
