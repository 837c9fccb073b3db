/*
 * An easing that returns its input unchanged, so progress stays linear.
 */
package o

import androidx.compose.animation.core.Easing

internal object IdentityEasing : Easing {
	override fun transform(
		x: Float
	): Float = x;

}
