package com.prirero.android.fragments.dialogs.feed

interface CameraDialogCallbacks {
    /** The dialog closed, with what it captured, or null when nothing was captured. */
    fun onDialogDismissed(meta: CameraResult?)
}
