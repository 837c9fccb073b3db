/*
 * Holds current and latest state, both seeded with initialState, plus a dirty flag that starts
 * false.
 */
package app

class ViewStateHolder<S> (initialState: S) {
    val current = StateFactory.create(initialState, null)
    val latest = StateFactory.create(initialState, null)
    internal val dirty = StateFactory.create(false, null)
}
