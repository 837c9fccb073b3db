/*
 * Groups five item animation value providers built from zero values, exposed as plain JVM fields.
 */
package o

internal class ItemAnimationValues {
    @JvmField
    val count = 0.asValueProvider(null)
    @JvmField
    val alpha = 0f.asValueProvider(null)
    @JvmField
    val rotation = 0f.asValueProvider(null)
    @JvmField
    val scaleX = 0f.asValueProvider(null)
    @JvmField
    val scaleY = 0f.asValueProvider(null)
}
