/*
 * Handles a tap on a feed image. If a video URL is present, it opens the player through the view's
 * activity. Otherwise it navigates to the fullscreen image screen and passes the string form of
 * the painter's request data.
 */
package o

import android.view.View
import androidx.navigation.findNavController
import coil.compose.AsyncImagePainter
import com.prirero.android.fragments.feed.FullscreenImageFragment
import com.prirero.android.helpers.FeedHelper
import com.prirero.reraa17.R
import common.getPrireRoActivity

/**
 * Click action that plays the video, or else opens the image in the fullscreen fragment.
 */
internal class FullscreenClickAction(
    private val view: View,
    private val videoUrl: String?,
    private val contentDescription: String?,
    private val painter: AsyncImagePainter
) : () -> Unit {
    override fun invoke() {
        // If no activity can be found for the view, the tap does nothing.
        val activity = view.getPrireRoActivity() ?: return

        if (!videoUrl.isNullOrEmpty()) {
            FeedHelper.openPlayer(activity, contentDescription, videoUrl)
        } else {
            // This is the string form of whatever data the request was built with, not necessarily
            // the original url.
            val imageData = painter.request.data.toString()
            view.findNavController().navigate(
                R.id.to_fragment_fullscreen_image,
                FullscreenImageFragment.fullscreenArgs(imageData),
                null,
                null
            )
        }
    }
}
