/*
 * Sealed set of fetch states with two stateless objects: idle and loading.
 */
package app

sealed class FetchState {
    object Idle: FetchState()
    object Loading: FetchState()
}
