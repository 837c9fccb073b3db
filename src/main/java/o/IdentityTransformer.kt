/*
 * A Transformer that hands back the same instance it receives, unchanged.
 */
package o

object IdentityTransformer : Transformer {
    override fun transform(value: Transformable): Transformable = value
}
