package shared

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Rational
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.livestream.LiveStreamComposeFragment
import com.prirero.reraa17.R

/**
 * The live session's own activity (its own task, so it can go to picture-in-picture): it shows the live
 * stream screen (LiveStreamComposeFragment) of the session's document or of the stream id it carries.
 */
class LiveActivity : AppCompatActivity() {

    private val liveFragment get() = supportFragmentManager.findFragmentById(R.id.live_container) as? LiveStreamComposeFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.live_container })
        if (savedInstanceState == null) {
            val navDoc = intent.getSerializableExtra(NavFragment.NAV_DOC) as WebViewNavDoc?
            supportFragmentManager.beginTransaction()
                .add(R.id.live_container, LiveStreamComposeFragment::class.java,
                    LiveStreamComposeFragment.liveStreamArgs(navDoc, intent.getStringExtra(LIVE_STREAM_ID_KEY)))
                .commit()
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving the app while the stream plays keeps it on in a small window.
        if (liveFragment?.enterPipMode() == true) {
            enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build())
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        liveFragment?.exitPipMode(isInPictureInPictureMode)
    }

    companion object {
        const val LIVE_STREAM_ID_KEY = "LiveStreamComposeFragment.LIVE_STREAM_ID_KEY"

        /** The nav document's stream id wins over the given one; with neither, the id is empty. */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, navDoc: WebViewNavDoc?, liveStreamId: String? = null): Intent =
            Intent(context, LiveActivity::class.java)
                .putExtra(NavFragment.NAV_DOC, navDoc)
                .putExtra(LIVE_STREAM_ID_KEY, navDoc?.liveStreamId ?: liveStreamId ?: "")
    }
}
