package shared

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.R
import com.prirero.android.databinding.ActivityVideoCallBinding
import com.prirero.android.ui.videocall.VideoCallFullDialogFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.VideoCallSetupLambda

/**
 * The video call's host activity (picture-in-picture), on its layout activity_video_call: it sets
 * the call up for the conversation (session id, token and api key from the server), then shows
 * the call screen in a graph of its own (the call and its hang-up, unmute and pax list dialogs).
 */
class VideoCallActivity : AppCompatActivity() {

    private val coordinator = DatadogUserInfoProvider.videoCallCoordinator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityVideoCallBinding.inflate(layoutInflater).root)
        if (savedInstanceState == null) {
            val sessionId = intent.getStringExtra(SESSION_ID_KEY)
            val conversationId = intent.getStringExtra(CONVERSATION_ID_KEY).orEmpty()
            // A call that cannot be set up is reported, and the activity closes.
            lifecycleScope.launch(CoroutineExceptionHandler { _, e -> ErrorReporter.report(e); finish() }) {
                VideoCallSetupLambda.videoCallSetup(coordinator, sessionId, conversationId, ::showCall)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                coordinator.sessionFullEvent.collect {
                    VideoCallFullDialogFragment().show(supportFragmentManager, "video_call_full")
                }
            }
        }
    }

    private fun showCall(args: Bundle) {
        val host = NavHostFragment.create(R.xml.video_call_graph, args)
        supportFragmentManager.beginTransaction()
            .replace(R.id.videoCallContainer, host)
            .setPrimaryNavigationFragment(host)
            .commitAllowingStateLoss()
    }

    /** Hangs up: the coordinator leaves the call, and the call's task closes. */
    fun leaveCall() {
        coordinator.inCall = false
        coordinator.closeSession()
        finishAndRemoveTask()
    }

    fun onLeaveRequested() = leaveCall()

    fun enterPictureInPicture() {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    companion object {
        const val SESSION_ID_KEY = "VideoCallActivity.SESSION_ID_KEY"
        const val CONVERSATION_ID_KEY = "VideoCallActivity.CONVERSATION_ID_KEY"

        fun newIntent(context: Context, sessionId: String?, conversationId: String?): Intent =
            Intent(context, VideoCallActivity::class.java)
                .putExtra(SESSION_ID_KEY, sessionId)
                .putExtra(CONVERSATION_ID_KEY, conversationId)
    }
}
