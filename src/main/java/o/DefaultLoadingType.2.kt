package o

/**
 * Stateless singleton: every reference is the same instance.
 */
object DefaultLoadingType : LoadingType()
