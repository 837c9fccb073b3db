/*
 * Builds and shows system notifications that reopen PrireRoActivity with event, person, app script
 * and message data in the launch intent. sendNotification is the message path: it builds through
 * buildNotification and createBuilder, tags the result with a "message_info" flag in the
 * notification's extras, and shows it under an id taken from uniqueId. cancelChatNotifications
 * later finds and removes notifications by that flag. All notifications share one channel named
 * after the package, which is created on Android O and above before each notify. executeScript
 * adds an optional parameter to an app script and runs it, reporting any failure instead of
 * throwing.
 */
package com.prirero.android.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.TargetEventInfo;
import com.prirero.android.services.gcm.content.MessageInfo;
import com.prirero.reraa17.R;

import java.util.Map;
import java.util.Random;

import o.AppContextHolder;
import o.DatadogUserInfoProvider;
import o.VitalLogger;
import o.ErrorReporter;

public final class NotificationHelper {
    private static String TAG = "NotificationHelper";

    /**
     * Maps to the legacy Notification priority constants. Below Android O these decide how
     * intrusive a notification is; from O on, the channel's importance decides.
     */
    public enum Priority {
        MAX(Notification.PRIORITY_MAX),
        HIGH(Notification.PRIORITY_HIGH),
        DEFAULT(Notification.PRIORITY_DEFAULT),
        LOW(Notification.PRIORITY_LOW);

        final int value;

        Priority(int value) {
            this.value = value;
        }
    }

    private NotificationHelper() { }

    /**
     * The instance is made when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();

        public static NotificationHelper getInstance() {
            return INSTANCE;
        }
    }

    public void sendNotification(String uniqueId, MessageInfo messageInfo, AppScriptInfo appScriptInfo, TargetEventInfo targetEventInfo) {
        if (messageInfo == null) {
            VitalLogger.error(TAG, "Message is required for notification.", new IllegalArgumentException("Message is null"));
            return;
        }
        Notification notification = buildNotification(messageInfo, appScriptInfo, targetEventInfo).build();
        // This flag in the notification's own extras is what cancelChatNotifications looks for. It
        // is separate from the launch intent's "message_info" extra.
        notification.extras.putBoolean("message_info", true);

        // The same uniqueId always hashes to the same id, so a later message with that id replaces
        // the earlier notification instead of adding a new one.
        Integer hash = !TextUtils.isEmpty(uniqueId) ? uniqueId.hashCode() : null;
        showNotification(hash, notification);

    }

    // show a notification to the user.
    public static void showNotification(Integer hash, Notification notification) {

        if (notification == null) {
            return;
        }

        // Without an id, one is taken from the clock, so each such notification usually gets its
        // own slot.
        if (hash==null) {
            hash = (int) System.currentTimeMillis() % Integer.MAX_VALUE;
        }

        // show notification
        NotificationManager mNotificationManager = (NotificationManager) AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. The channel's id is also used as its display
        // name, taken from the notification, and every call creates it at high importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = notification.getChannelId();
            String channelName = notification.getChannelId();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            mNotificationManager.createNotificationChannel(mChannel);
        }

        mNotificationManager.notify(hash, notification);
    }

    /** Removes the shown message notifications (those sendNotification marks). */
    public static void cancelChatNotifications() {
        NotificationManager manager = (NotificationManager) AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
            // Only notifications carrying the flag set in sendNotification are cancelled; others
            // from createBuilder stay in place.
            if (shown.getNotification().extras.containsKey("message_info")) {
                manager.cancel(shown.getId());
            }
        }
    }

    /**
     * The extras bundle is built only when targetEventInfo is given, so the app script and message
     * reach the launch intent only alongside event and person ids.
     */
    private NotificationCompat.Builder buildNotification(MessageInfo messageInfo, AppScriptInfo appScriptInfo, TargetEventInfo targetEventInfo) {

        Bundle extras = null;

        if (targetEventInfo != null) {
            extras = new Bundle();
            extras.putString("event_id", targetEventInfo.getEventId());
            extras.putString("person_id", targetEventInfo.getPersonId());
            extras.putSerializable("app_script", appScriptInfo);
            extras.putSerializable("message_info", messageInfo);
        }

        return createBuilder(Priority.HIGH, messageInfo.getTitle(), messageInfo.getBody(), extras);

    }

    public static NotificationCompat.Builder createBuilder(Priority priority, String title, String body,  Bundle extras) {
        Context context  = AppContextHolder.context;
        Intent intent = new Intent(context, PrireRoActivity.class);
        intent.setAction("com.prirero.android.notification");

        if (extras != null) {
            intent.putExtras(extras);
        }

        // An existing PrireRoActivity on top gets onNewIntent instead of a new instance being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A random request code keeps each PendingIntent separate, so extras from one notification
        // do not replace another's. FLAG_CANCEL_CURRENT still drops an older matching one.
        int requestCode = new Random().nextInt(Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId(context))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.android_notification_icon_prirero)
                .setTicker(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setChannelId(channelId(context))
                .setWhen(System.currentTimeMillis());

        builder.setPriority(priority.value);
        // MAX adds the default notification sound, HIGH adds vibration, and DEFAULT and LOW get
        // neither.
        if (priority.value == Notification.PRIORITY_MAX) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(uri);
        } else if (priority.value == Notification.PRIORITY_HIGH) {
            // Vibration patterns alternate delay and on-time in milliseconds: wait 200, buzz 200,
            // wait 200, buzz 200.
            long[] fourPhaseWaveForm = new long[]{200, 200, 200, 200};
            builder.setVibrate(fourPhaseWaveForm);
        }

        return builder;

    }

    /** The app's one notification channel, named after the app id. */
    private static String channelId(Context context) {
        return context.getPackageName();
    }

    /**
     * Changes the script's own params map in place, so the added key stays on that script after it
     * runs.
     */
    public static void executeScript(AppScriptInfo executable, String key, Object value) {
        // Should never get called with a null script.
        if (executable == null) {
            throw new RuntimeException();
        } else if (key != null && value != null) {
            // The pair is added only when both key and value are non-null; otherwise the script
            // runs with its params unchanged.
            Map<String, Object> params = executable.getParams();
            params.put(key, value);
        }

        // Errors from the executor are reported, not thrown, so callers go on whether or not the
        // script ran.
        try {
            DatadogUserInfoProvider.INSTANCE.getAppScriptsExecutor().executeAppScript(executable);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
