package o

/**
 * Implementers supply a savedStateRegistry besides the LifecycleOwnerHolder members.
 */
interface RegistryOwner : LifecycleOwnerHolder {

    val savedStateRegistry: StateRegistry
}
