/*
 * Declares one step that maps a LoaderState to another LoaderState.
 */
package o

interface ReenterTransition {
    fun transform(state: LoaderState): LoaderState

}
