/*
 * LoadResult carrying a loaded Drawable, whether it was sampled, and its coil DataSource, compared
 * by value across all three fields rather than by identity.
 */
package o

import android.graphics.drawable.Drawable
import coil.decode.DataSource

class LoadedDrawable(
    val drawable: Drawable,
    val isSampled: Boolean,
    val dataSource: DataSource
) : LoadResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is LoadedDrawable &&
            drawable == other.drawable &&
            isSampled == other.isSampled &&
            dataSource == other.dataSource
        ) {
            return true
        }
        return false
    }

    /**
     * Folds the same three fields that equals compares, using the usual multiplier of 31, so
     * instances that are equal also hash equally.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
