/*
 * Emits one icon built from VideoCodecInfo.effectTypeIsVoIP.INSTANCE, passing the string "empty"
 * and a tint from colors, unless the composer allows skipping.
 */
package com.prirero.android.attendancescanner.ui

import com.prirero.android.attendancescanner.ui.container.SessionAttendanceColors

import o.BuilderInference
import o.VideoCodecInfo
import o.a0
import o.getAvailableLocales

/**
 * Icon content tinted with the primary text color.
 */
internal class SearchTabEmptyText(private val colors: SessionAttendanceColors) : (getAvailableLocales, Int) -> Unit {

    override fun invoke(composer: getAvailableLocales, changed: Int) {
        // Skipping happens only when (changed and 0xb) is exactly 2 and
        // composer.ClassifierNamePolicySHORT() is true: changed = 2 can skip, while changed = 3
        // always draws.
        if ((changed and 0xb) == 2 && composer.ClassifierNamePolicySHORT()) {
            composer.isDecided()
            return
        }
        val tint = colors.primaryText.value.toLong()
        BuilderInference.native_onBookmarkMouseUpEvent(
            a0.ProtoBufTypeBuilder(VideoCodecInfo.effectTypeIsVoIP.INSTANCE),
            "empty",
            null,
            tint,
            composer,
            48,
            4
        )
    }
}
