/*
 * Plays the default notification sound and stops it after 2000 ms through a delayed handler
 * message. The ringtone is kept in a field that the handler reads when the message arrives.
 */
package com.prirero.android.functions;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import o.AppContextHolder;
import o.VitalLogger;

/**
 * PlaySound function implementation
 */
class PlaySoundFunction extends PrireRoFunction {
    protected Uri mNotification;

    /**
     * A new handler is created on each execute.
     */
    protected Handler mHandler;
    /**
     * Current ringtone. Keep it class variable to allow stop playing it
     */
    protected Ringtone mRingtone;

    public PlaySoundFunction() {
        // Resolved once per instance; every execute plays this same sound.
        mNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    @Override
    public void execute(Fragment fragment) {

        try {
            // set handler to stop playing sound
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The handler reads the field at stop time, so if execute runs again within
                    // 2000 ms, the first message stops the newer ringtone.
                    if (mRingtone != null && mRingtone.isPlaying()) {
                        mRingtone.stop();
                    }
                }
            };

            mRingtone = RingtoneManager.getRingtone(AppContextHolder.context, mNotification);
            mRingtone.play();

            // stop playing sound after 2000ms
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } catch (Exception e) {
            // Failures, such as no ringtone for the URI, are logged without the exception, and no
            // sound plays.
            VitalLogger.error("PlaySoundFunction", "Unable to play sound notification!");
        }
    }
}
