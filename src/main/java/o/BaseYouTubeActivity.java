/*
 * Activity base class that adds nothing to YouTubeBaseActivity's own behavior.
 */
package o;

import com.google.android.youtube.player.YouTubeBaseActivity;

public class BaseYouTubeActivity extends YouTubeBaseActivity {
}
