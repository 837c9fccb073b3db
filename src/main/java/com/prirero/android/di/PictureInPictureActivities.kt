/*
 * Declares two constants, LiveSession and VideoCall, and no other members.
 */
package com.prirero.android.di

enum class PictureInPictureActivities {
    LiveSession,
    VideoCall
}
