/*
 * Draws a separator block: one view whose background colour and four margins come from the block
 * directives, or whose colour comes from the contrast-mode palette when a custom appearance is
 * active. Before styling, themeBlockView runs an integrity check. The check keeps a state array
 * and a timestamp in static fields reached by reflection, rebuilds the state when the timestamp is
 * unset or stale, and compares two values held in that state. Any checked exception is rethrown
 * unchanged through sneakyThrow, so the method needs no throws clause. setupBlockView only
 * delegates to the base class.
 */
package com.prirero.android.models.block.common;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.block.BlockContent;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

import o.ClassResolver;
import o.DatadogUserInfoProvider;
import o.IntegrityReport;
import o.IntegrityReportKind;

public class SeparatorBlockCreator extends NewBlockCreator<BlockContent, SeparatorBlockCreator.SeparatorBlockViewHolder> {

    /**
     * Keys read from the block directives; a missing key falls back to the default colour or to a
     * zero margin.
     */
    private static final String THEME_COLOR = "color";
    private static final String THEME_MARGIN_LEFT = "margin_left";
    private static final String THEME_MARGIN_TOP = "margin_top";
    private static final String THEME_MARGIN_RIGHT = "margin_right";
    private static final String THEME_MARGIN_BOTTOM = "margin_bottom";

    SeparatorBlockCreator() {
    }

    @Override
    public SeparatorBlockCreator themeBlockView() {
        try {
            // Runtime integrity check; a mismatch ends in a deliberate crash
            integrityCheck:
            {
                // Holds int arrays: slot 1 holds the expected value and slot 0 the actual value,
                // each read at index 0 during the comparison below.
                Object[] checkState;
                // Leaving this block with "break stateReady" skips the refresh and goes straight
                // to the comparison with the cached state.
                stateReady:
                {
                    // Leaving this block with "break stateStale" goes to the refresh path, which
                    // rebuilds and stores the state.
                    stateStale:
                    {
                        try {
                            // Reads the static "read" field of a reflectively resolved class as
                            // the elapsed-realtime moment of the last refresh.
                            long lastCheck = ((Class) ClassResolver.resolve(TextUtils.indexOf("", "", 0) + 130,
                                    (char) (KeyEvent.keyCodeFromString("") + 10748),
                                    18 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))).getField("read")
                                    .getLong(null);
                            // -1 means no refresh has happened yet, so the state must be built.
                            if (lastCheck == -1L) {
                                break stateStale;
                            }
                            // The cache is reused only within 1905 ms of the last refresh; for
                            // example, a last refresh at 10000 with a current time of 12000 gives
                            // 11905 < 12000, so the state is rebuilt.
                            if (lastCheck + 1905L < (Long) Class.forName("android.os.SystemClock")
                                    .getDeclaredMethod("elapsedRealtime").invoke(null)) {
                                break stateStale;
                            }
                        } catch (Exception e) {
                            // Any reflection failure here becomes a bare RuntimeException, and the
                            // original cause is dropped.
                            throw new RuntimeException();
                        }
                        // The cache is fresh, so the stored "write" array is reused as the state.
                        checkState = (Object[]) ((Class) ClassResolver.resolve(130
                                - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) (10748 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                18 - TextUtils.indexOf("", ""))).getField("write").get(null);
                        break stateReady;
                    }
                    // Gets the current application through ActivityThread; when none is available
                    // the whole check is skipped and styling goes on.
                    Context context = (Context) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break integrityCheck;
                    }
                    // The state is rebuilt from the application context, this instance's identity
                    // hash and the constant 4.
                    int identityHashCode = System.identityHashCode(this);
                    try {
                        Object[] arguments = new Object[3];
                        arguments[2] = 4;
                        arguments[1] = identityHashCode;
                        arguments[0] = context;
                        checkState = (Object[]) Class.forName("com.datadog.android.rum.internal.anr.ANRDetectorRunnable$CallbackRunnable")
                                .getMethod("read", Context.class, int.class, int.class).invoke(null, arguments);
                    } catch (Throwable e) {
                        // Unwraps the reflective wrapper so the real failure travels up and is
                        // rethrown by sneakyThrow at the end of the method.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((Class) ClassResolver.resolve(TextUtils.indexOf("", "") + 130,
                            (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 10748),
                            TextUtils.getOffsetAfter("", 0) + 18)).getField("write").set(null, checkState);
                    // The state is written to "write" before the timestamp goes into "read", so a
                    // later call that finds a fresh timestamp also finds matching state.
                    long elapsedRealtime;
                    try {
                        elapsedRealtime = (Long) Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime")
                                .invoke(null);
                    } catch (Exception e) {
                        // Same bare RuntimeException as above if the clock cannot be read.
                        throw new RuntimeException();
                    }
                    Long checkTime = elapsedRealtime;
                    ((Class) ClassResolver.resolve((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 130,
                            (char) (View.getDefaultSize(0, 0) + 10748), Color.red(0) + 18)).getField("read")
                            .set(null, checkTime);
                }
                // Both values come from the state, whether it was cached or just rebuilt; equal
                // values skip the mismatch branch entirely.
                int expected = ((int[]) checkState[1])[0];
                int actual = ((int[]) checkState[0])[0];
                if (actual != expected) {
                    // On a mismatch, two detail objects are built by passing the state array to
                    // two static methods of resolved classes, and are collected with both values
                    // into an IntegrityReport.
                    List details = new ArrayList<>();
                    Object firstDetail;
                    try {
                        Object[] arguments = {checkState};
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int lookupId = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1154;
                        char lookupKey = (char) (52714 - KeyEvent.getDeadChar(0, 0));
                        float minVolume = AudioTrack.getMinVolume();
                        firstDetail = ((Class) ClassResolver.resolve(lookupId, lookupKey,
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 48))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, arguments);
                    } catch (Throwable e) {
                        // Unwrapped the same way as above, so a failure inside the reflected
                        // method surfaces as itself.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    details.add(firstDetail);
                    Object secondDetail;
                    try {
                        Object[] arguments = {checkState};
                        int lookupId = MotionEvent.axisFromString("") + 1156;
                        char lookupKey = (char) (TextUtils.indexOf("", '0', 0) + 52715);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        secondDetail = ((Class) ClassResolver.resolve(lookupId, lookupKey,
                                48 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    details.add(secondDetail);
                    new IntegrityReport(actual, expected, IntegrityReportKind.DEFAULT, details);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
            }

            // Styling starts here; this point is reached when the values match or no application
            // context exists.
            ContrastModeHelper contrastMode = DatadogUserInfoProvider.INSTANCE.getContrastModeHelper();
            JsonNode themeData = getBlockDirectives();

            // This resource colour is the fallback for both colour sources below.
            int defaultColor = viewHolder.separator.getResources().getColor(2131099779);
            // Under a custom appearance the Background2 palette colour is used and the "color"
            // directive is ignored; otherwise the directive text is parsed, with the resource
            // colour as fallback.
            viewHolder.separator.setBackgroundColor(
                    contrastMode.hasCustomAppearance() ?
                            contrastMode.colorOr(ContrastModeColor.Background2, defaultColor) :
                            ThemeHelper.getInstance().parseColorOrDefault(themeData.path(THEME_COLOR).asText(), defaultColor));

            // The cast requires the separator's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.separator.getLayoutParams();
            // asInt(0) yields 0 for a missing key; the number is used directly as pixels, with no
            // dp conversion.
            params.topMargin = themeData.path(THEME_MARGIN_TOP).asInt(0);
            params.bottomMargin = themeData.path(THEME_MARGIN_BOTTOM).asInt(0);
            params.leftMargin = themeData.path(THEME_MARGIN_LEFT).asInt(0);
            params.rightMargin = themeData.path(THEME_MARGIN_RIGHT).asInt(0);
            // Setting the params again is what makes the view lay out with the new margins.
            viewHolder.separator.setLayoutParams(params);

            return this;
        } catch (Throwable thrown) {
            // Rethrows the original throwable without wrapping it, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public BlockCreator setupBlockView() {
        return super.setupBlockView();
    }

    /**
     * Relies on erasure: the cast to T is unchecked, so any Throwable passes unchanged; the
     * RuntimeException return type only lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class SeparatorBlockViewHolder extends BlockCreator.BlockViewHolder {
        /**
         * The thin view whose background and margins make up the separator line.
         */
        private final View separator;

        public SeparatorBlockViewHolder(ViewGroup mContainer) {
            super(mContainer);
            this.separator = mContainer.findViewById(R.id.vSeparator);
        }
    }
}
