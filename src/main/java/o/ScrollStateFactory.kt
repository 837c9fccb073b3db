/*
 * Creates or updates a ScrollValue state; only create accepts a null composer.
 */
package o

interface ScrollStateFactory {
    public fun create(isEnabled: Boolean, composer: Composer?, depth: Int): State<ScrollValue>

    public fun update(isEnabled: Boolean, composer: Composer, depth: Int): State<ScrollValue>
}
