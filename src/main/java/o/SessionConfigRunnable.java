/*
 * Runnable that, when run, hands its stored audioAttributes and sessionConfig to
 * Camera2CameraImpl.write, bundled with static view and context helpers. applyElevation and
 * loadStyleAttributes install a StateListAnimator on a view, one built in code and one read from
 * style. getApplication unwraps a context to its Application, carrying attribution tags along on
 * SDK 30 and later.
 */
package o;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.camera.core.impl.SessionConfig;

public final class SessionConfigRunnable implements Runnable {
    /**
     * A StateListAnimator uses the first state set that matches, so the more specific set is
     * listed first and the empty set comes last as the catch-all.
     */
    public static void applyElevation(View view, float elevation) {
        view.getResources();
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(new int[]{16842910, 2130969941, -2130969942}, ObjectAnimator.ofFloat(view, "elevation", 0.0f).setDuration(150L));
        // Animates elevation to the given value over 150 ms when this set matches; the fallback
        // below snaps to 0 with no duration.
        stateListAnimator.addState(new int[]{16842910}, ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(150L));
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", 0.0f).setDuration(0L));
        view.setStateListAnimator(stateListAnimator);
    }

    public static class AttributionHelper {
        /**
         * Both helpers call APIs that exist only from SDK 30, so callers check the version first.
         */
        public static Context withAttributionTag(Context context, String str) {
            return context.createAttributionContext(str);
        }

        public static String getAttributionTag(Context context) {
            return context.getAttributionTag();
        }
    }

    /**
     * Holds the single attribute read by loadStyleAttributes, so index 0 of the TypedArray refers
     * to it.
     */
    private static final int[] STATE_LIST_ANIMATOR_ATTRS = {android.R.attr.stateListAnimator};
    public SessionConfig.AudioAttributesCompatParcelizer audioAttributes;
    public SessionConfig sessionConfig;

    @Override
    public final void run() {
        Camera2CameraImpl.write(this.audioAttributes, this.sessionConfig);
    }

    public static Application getApplication(Context context) {
        // Starts from the application context, re-tagged with the caller's attribution tag when it
        // has one.
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 30) {
            String attributionTag = AttributionHelper.getAttributionTag(context);
            if (attributionTag != null) {
                applicationContext = AttributionHelper.withAttributionTag(applicationContext, attributionTag);
            }
        }
        // Unwraps base contexts until an Application is found, re-applying each wrapper's
        // attribution tag to its base; returns null once a context is not a ContextWrapper.
        while (applicationContext instanceof ContextWrapper) {
            if (applicationContext instanceof Application) {
                return (Application) applicationContext;
            }
            ContextWrapper contextWrapper = (ContextWrapper) applicationContext;
            applicationContext = contextWrapper.getBaseContext();
            if (Build.VERSION.SDK_INT >= 30) {
                String wrapperAttributionTag = AttributionHelper.getAttributionTag(contextWrapper);
                if (wrapperAttributionTag != null) {
                    applicationContext = AttributionHelper.withAttributionTag(applicationContext, wrapperAttributionTag);
                }
            }
        }
        return null;
    }

    public SessionConfigRunnable(SessionConfig.AudioAttributesCompatParcelizer audioAttributes, SessionConfig sessionConfig) {
        this.audioAttributes = audioAttributes;
        this.sessionConfig = sessionConfig;
    }

    public static void loadStyleAttributes(View view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        Context context = view.getContext();
        int[] attrs = STATE_LIST_ANIMATOR_ATTRS;
        access$001.AudioAttributesCompatParcelizer attributeHelper = null;
        attributeHelper.read(context, attributeSet, defStyleAttr, defStyleRes);
        attributeHelper.RemoteActionCompatParcelizer(context, attributeSet, attrs, defStyleAttr, defStyleRes, new int[0]);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes);
        try {
            // The animator is replaced only when the style sets the attribute; otherwise the view
            // keeps its current one.
            if (typedArray.hasValue(0)) {
                view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, typedArray.getResourceId(0, 0)));
            }
        } finally {
            // Recycling in finally returns the TypedArray even if inflating the animator throws.
            typedArray.recycle();
        }
    }

    /**
     * Leaves both fields null until they are assigned.
     */
    SessionConfigRunnable() {
    }
}
