/*
 * A UiEvent that carries a single key string.
 */
package o

data class SnackbarEvent(
    val key: String
) : UiEvent()
