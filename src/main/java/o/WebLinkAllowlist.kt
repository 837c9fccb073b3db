package o

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.FileTypes
import com.google.android.exoplayer2.util.Util

/**
 * Which web links the in-app player (ui.player.PlayerFragment) plays; any other link opens in a
 * browser tab.
 */
object WebLinkAllowlist {

    /** An http(s) link to an HLS stream or to a media file that the player reads, by its path. */
    @JvmStatic
    fun isAllowed(url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return false
        return Util.inferContentType(uri) == C.CONTENT_TYPE_HLS ||
            FileTypes.inferFileTypeFromUri(uri) !in listOf(FileTypes.UNKNOWN, FileTypes.JPEG, FileTypes.WEBVTT)
    }
}
