/*
 * Wraps EdgeEffect creation, pulling and distance reads in try/catch, falling back to the
 * context-only constructor, to onPull, or to zero whenever the first call throws.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.widget.EdgeEffect

internal object EdgeEffectHelper {
	public fun createEdgeEffect(context: Context, attrs: AttributeSet?): EdgeEffect {
		return try {
			EdgeEffect(context, attrs);
		} catch (e: Throwable) {
			EdgeEffect(context);
		}
	}

	public fun onPullDistanceSafe(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
		return try {
			edgeEffect.onPullDistance(deltaDistance, displacement);
		} catch (e: Throwable) {
			// Older onPull consumes the whole distance, so it is returned.
			edgeEffect.onPull(deltaDistance, displacement);
			deltaDistance;
		}
	}

	public fun distanceSafe(edgeEffect: EdgeEffect): Float {
		return try {
			edgeEffect.getDistance();
		} catch (e: Throwable) {
			// Zero means no stretch, so a failed read leaves the edge looking at rest.
			0.0F;
		}
	}
}
