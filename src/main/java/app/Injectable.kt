package app

/**
 * Marks the constructor that the app's wiring builds a class with.
 */
@Target(AnnotationTarget.CONSTRUCTOR)
annotation class Injectable
