/*
 * Reacts to the outcome of an image request for one avatar, whose URL is held in the aq<String>
 * passed in. Only onError changes anything; the start, cancel and success callbacks are empty.
 */
package com.prirero.android.leads

import common.imageSource
import o.DataUploadRunnablerun1
import o.aq
import o.isArrayOf
import o.setCompleted

// Falls back to the placeholder image when loading fails, unless initials are shown instead.
internal class AvatarLoadListener(
    private val shouldShowUserInitials: Boolean,
    private val url: aq<String>
) : isArrayOf.native_onBookmarkMouseUpEvent {

    /**
     * The URL is replaced only when initials are off and the current URL does not already contain
     * the placeholder path. A failed placeholder load therefore does not set the placeholder
     * again.
     */
    override fun onError(request: isArrayOf?, result: setCompleted?) {
        if (!shouldShowUserInitials && !LeadsListFragment.avatarUrl(url).contains("icon.nophoto/file.png")) {
            LeadsListFragment.setAvatarUrl(url, "icon.nophoto/file.png".imageSource())
        }
    }

    override fun onCancel(request: isArrayOf?) {}

    override fun onStart(request: isArrayOf?) {}

    override fun onSuccess(request: isArrayOf?, result: DataUploadRunnablerun1?) {}
}
