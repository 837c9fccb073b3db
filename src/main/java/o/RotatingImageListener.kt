/*
 * Once an image finishes loading, this listener either starts an endless spin on the view or
 * detaches its animation, and then shows the view. The rotating flag arrives as a string and
 * counts as on only when it equals "true", ignoring case.
 */
package o

import android.graphics.drawable.Drawable
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

class RotatingImageListener(
    private val rotating: String,
    private val imageView: ImageView
) : ImageLoader.Listener() {
    override fun onLoadingComplete(loadedImage: Drawable?) {
        if (rotating.equals("true", ignoreCase = true)) {
            // The pivot is the view's center, at 0.5 of its own width and height, and the view
            // makes one turn per second at constant speed.
            val anim: Animation = RotateAnimation(
                0.0f,
                359.0f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
            anim.duration = 1000
            anim.interpolator = LinearInterpolator()
            anim.repeatCount = Animation.INFINITE
            imageView.startAnimation(anim)
        } else {
            // This detaches any animation set on this view by an earlier load.
            imageView.animation = null
        }

        imageView.show()
    }
}
