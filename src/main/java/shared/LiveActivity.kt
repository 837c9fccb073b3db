package shared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import com.prirero.android.fragments.NavFragment
import androidx.fragment.app.Fragment
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.reraa17.R

/**
 * The live session's own activity (its own task, so it can go to picture-in-picture): it shows the live
 * session's document, a web view document with a live stream id, and carries the stream's id. The live
 * stream's Compose screen (ui.livestream.LiveStreamComposeFragment) is not in the build (see README).
 */
class LiveActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.live_container })
        if (savedInstanceState == null) {
            val navDoc = intent.getSerializableExtra(NavFragment.NAV_DOC) as WebViewNavDoc? ?: return finish()
            @Suppress("UNCHECKED_CAST")
            supportFragmentManager.beginTransaction()
                .add(R.id.live_container, navDoc.navDirectionsType.fragmentClass as Class<out Fragment>, intent.extras)
                .commit()
        }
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
