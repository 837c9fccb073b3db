/*
 * Service that hands each non-null start intent and its start id to a ServiceCore, and registers
 * itself as that core's callback when none is set. Destroy and stop requests set restartPending,
 * so the next start command first resets the Tracker, flushes the old core and builds a new one.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Service that hands its intents to a {@link ServiceCore} and stops itself when asked to.
 */
public class TrackedService extends ServiceBase implements ServiceCore.Callback {

    static {
        Tracker.track("SystemAlarmService");
    }

    private boolean restartPending;
    private ServiceCore       helper;

    @Override
    public void onCreate() {
        super.onCreate();
        createHelper();
        // Cleared after createHelper, since the core it just built needs no replacement.
        restartPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        restartPending = true;
        helper.flush();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Replaces the core left over from a destroy or stop request before that core receives
        // this intent.
        if (restartPending) {
            Tracker.reset();
            helper.flush();
            createHelper();
            restartPending = false;
        }

        if (intent != null) {
            helper.handleIntent(intent, startId);
        }

        // Have the intent delivered again if the service is killed
        return START_REDELIVER_INTENT;
    }

    @Override
    public final void onRequestStop() {
        // Marks the core for replacement, so a later start command builds a new core.
        restartPending = true;
        Tracker.reset();
        Lifecycle.finish();
        stopSelf();
    }

    private void createHelper() {
        helper = new ServiceCore(this);
        if (helper.callback != null) {
            // Another callback is already set; leave it in place
            Tracker.reset();
            return;
        }
        helper.callback = this;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public Context getBaseContext() {
        return super.getBaseContext();
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

}
