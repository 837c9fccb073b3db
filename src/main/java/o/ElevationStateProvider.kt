/*
 * Marks a modifier element that supplies an ElevationState through state().
 */
package o

internal interface ElevationStateProvider  : ComposeModifier.Element {
    fun state(): ElevationState
}
