/*
 * Returns no drawable and ignores attach and detach calls.
 */
package o

import android.graphics.drawable.Drawable

class NoOpDrawableData : DrawableData() {
    override fun drawable(): Drawable? {
        return null
    }

    override fun detach(host: DrawableHost) {
    }

    override fun attach(host: DrawableHost) {
    }
}
