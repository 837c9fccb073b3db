package app

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/** The round dot that marks an unread message. */
class OrbDrawable : ShapeDrawable(OvalShape()) {
    init {
        paint.color = Color.rgb(0x1E, 0x88, 0xE5)
    }
}
