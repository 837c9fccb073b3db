package shared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.prirero.android.databinding.ActivityVideoCallBinding

/**
 * The video call's host activity (picture-in-picture), on its layout activity_video_call. The call
 * screen it hosts (ui.videocall.VideoCallFragment) is not in the build: its view model and
 * coordinator stand nowhere (README, part webview).
 */
class VideoCallActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityVideoCallBinding.inflate(layoutInflater).root)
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
