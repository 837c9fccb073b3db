/*
 * Lifecycle owner that additionally exposes a saved-state registry for its state.
 */
package o

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

interface RegistryOwner : LifecycleOwner {

    val savedStateRegistry: SavedStateRegistry
}
