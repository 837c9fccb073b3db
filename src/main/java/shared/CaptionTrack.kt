package shared

import com.google.android.exoplayer2.Tracks

/** A caption track of the playing media: its name and language, whether it shows, and its track group. */
class CaptionTrack(val name: String?, val label: String?, val isSelected: Boolean, val group: Tracks.Group)
