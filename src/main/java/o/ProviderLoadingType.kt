package o

/**
 * A singleton, so every reference is the same instance.
 */
object ProviderLoadingType : LoadingType()
