/*
 * Holds the action set of a block as read from JSON: Jackson fills `actions` and `swipe_actions`,
 * and the inner Actions class groups the script handles for the block tap, footer buttons,
 * load-previous, profile, toggle, links, toolbar, contextual menu and moderator buttons. Apart
 * from getAutocomplete, each getter returns its stored field unchanged. getAutocomplete first
 * checks a state array cached in the static fields "read" and "write" of a class obtained through
 * ClassResolver. It rebuilds that state from the application context when the stored time is -1 or
 * stale, compares two ints from it, and returns the autocomplete info. Throwables raised on that
 * path, checked ones included, leave the method unchanged through sneakyThrow.
 */
package com.prirero.android.models.block;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptButton;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.actions.LoadPreviousAction;
import com.prirero.android.modules.feed.data.FeedContextualMenu;
import com.prirero.android.modules.feed.data.FeedToolbarActions;

import java.util.ArrayList;
import java.util.List;

import o.ClassResolver;
import o.IntegrityReport;
import o.IntegrityReportKind;

public class MultipleActionBlockData<C extends BlockContent> extends BlockData<C, MultipleActionBlockData<C>.Actions> {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -646761104934668117L;
    /**
     * Supplies the generic action type of BlockData through getActions; it has no default, so it
     * stays null when the JSON has no "actions" key.
     */
    @JsonProperty("actions") private MultipleActionBlockData<C>.Actions actions;
    /**
     * No default value, so this is null when the key is absent, unlike the footer and moderator
     * lists in Actions.
     */
    @JsonProperty("swipe_actions") private List<SwipeAction> swipeActions;

    @Override
    public Actions getActions() {
        return actions;
    }

    public List<SwipeAction> getSwipeActions() {
        return swipeActions;
    }

    /**
     * Non-static inner class, so each Actions instance is tied to an enclosing
     * MultipleActionBlockData instance.
     */
    public class Actions {
        @JsonProperty("block") private AppScriptInfo blockAction;
        /**
         * Starts as an empty list, so a block whose JSON omits this key still yields a list that
         * can be iterated without a null check.
         */
        @JsonProperty("footer_left") private List<AppScriptButton> leftActions = new ArrayList<>();
        @JsonProperty("footer_right") private List<AppScriptButton> rightActions = new ArrayList<>();
        @JsonProperty("load_previous") private LoadPreviousAction loadPrevious;
        @JsonProperty("profile") private AppScriptInfo feedProfile;
        @JsonProperty("autocomplete") private AppScriptInfo autocomplete;
        @JsonProperty("toggle") private AppScriptInfo toggle;
        @JsonProperty("links") private AppScriptInfo links;
        @JsonProperty("supplementary") private AppScriptInfo supplementary;
        @JsonProperty("attendance") private AppScriptInfo attendanceAction;
        /**
         * Defaults to a fresh instance, so callers get a non-null object when the JSON has no
         * "toolbar_actions" key.
         */
        @JsonProperty("toolbar_actions") private FeedToolbarActions feedToolbarActions = new FeedToolbarActions();
        @JsonProperty("contextual_menu") private FeedContextualMenu feedContextualMenu;
        /**
         * Defaults to an empty list; setModeratorActions can later replace it.
         */
        @JsonProperty("moderator_actions") private List<AppScriptButton> moderatorActions = new ArrayList<>();

        public AppScriptInfo getBlockAction() {
            return blockAction;
        }

        public List<AppScriptButton> getLeftActions() {
            return leftActions;
        }

        public List<AppScriptButton> getRightActions() {
            return rightActions;
        }

        public LoadPreviousAction getLoadPrevious() {
            return loadPrevious;
        }

        public AppScriptInfo getFeedProfile() {
            return feedProfile;
        }

        public AppScriptInfo getAutocomplete() {
            // Every Throwable from the reflective steps below is caught here and rethrown through
            // sneakyThrow, so checked exceptions escape without a throws clause.
            try {
                Object[] integrityState;
                // Cached integrity state, refreshed when missing or older than 1886 ms
                checked: {
                    // `break refresh` jumps to the rebuild code after this block, while `break
                    // checked` skips the rebuild and keeps the cached array.
                    refresh: {
                        try {
                            int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 130;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // The static long field "read" holds the elapsedRealtime value
                            // recorded at the last rebuild.
                            long lastCheck = ((Class) ClassResolver.resolve(classId,
                                    (char) (10749 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 18)).getField("read").getLong(null);
                            // A value of -1 means no rebuild has been recorded yet, so the state
                            // is built now.
                            if (lastCheck == -1L) {
                                break refresh;
                            }
                            // Worked example: with read = 10000 and elapsedRealtime = 12000, 11886
                            // < 12000 so the state is rebuilt; at 11000 the cached array is
                            // reused.
                            if (lastCheck + 1886L < (Long) Class.forName("android.os.SystemClock")
                                    .getDeclaredMethod("elapsedRealtime").invoke(null)) {
                                break refresh;
                            }
                        } catch (Exception e) {
                            // Any reflective failure here becomes a RuntimeException with no
                            // message and no cause.
                            throw new RuntimeException();
                        }
                        long firstGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
                        long secondGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
                        // Fresh path: the cached array is read from the static field "write" and
                        // the rebuild is skipped.
                        integrityState = (Object[]) ((Class) ClassResolver.resolve(130
                                - (firstGroupPosition < 0L ? -1 : firstGroupPosition == 0L ? 0 : 1),
                                (char) (10748
                                - (secondGroupPosition < 0L ? -1 : secondGroupPosition == 0L ? 0 : 1)),
                                (KeyEvent.getMaxKeyCode() >> 16) + 18)).getField("write").get(null);
                        break checked;
                    }
                    // The application is fetched reflectively through
                    // ActivityThread.currentApplication; it can be null when no application object
                    // exists yet.
                    Context context = (Context) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // Without a context no state can be built, so the method returns the field
                    // without any comparison.
                    if (context == null) {
                        return autocomplete;
                    }
                    // The identity hash of this Actions instance and the constant 4 go with the
                    // context as the three arguments of the reflective call.
                    int identityHashCode = System.identityHashCode(this);
                    try {
                        Object[] args = new Object[3];
                        args[2] = 4;
                        args[1] = identityHashCode;
                        args[0] = context;
                        integrityState = (Object[]) Class.forName("o.getRightDecorationWidth")
                                .getMethod("IconCompatParcelizer", Context.class, int.class, int.class)
                                .invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps the callee's exception in InvocationTargetException;
                        // rethrowing the cause passes the original exception upward.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((Class) ClassResolver.resolve(130 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            (char) (10748 - View.combineMeasuredStates(0, 0)),
                            18 - (ViewConfiguration.getWindowTouchSlop() >> 8))).getField("write").set(null, integrityState);
                    // After the new array is stored in "write", the current elapsedRealtime goes
                    // into "read", so calls within the next 1886 ms reuse it.
                    long elapsed;
                    try {
                        elapsed = (Long) Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime")
                                .invoke(null);
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long checkTime = elapsed;
                    int classId = 130 - Color.green(0);
                    char classKey = (char) (Color.green(0) + 10748);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    ((Class) ClassResolver.resolve(classId, classKey, 19 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)))
                            .getField("read").set(null, checkTime);
                }
                // Requires the array to hold int arrays at indexes 0 and 1, each with at least one
                // element; otherwise a ClassCastException or index error escapes through
                // sneakyThrow.
                int expectedValue = ((int[]) integrityState[1])[0];
                int actualValue = ((int[]) integrityState[0])[0];
                // Only a mismatch builds the detail list and the IntegrityReport. Equal values fall
                // through to the plain return.
                if (actualValue != expectedValue) {
                    // Two detail objects are produced by reflective static calls, each receiving
                    // the whole state array as its single argument.
                    List details = new ArrayList<>();
                    Object firstDetail;
                    try {
                        Object[] args = {integrityState};
                        firstDetail = ((Class) ClassResolver.resolve(Color.alpha(0) + 1155,
                                (char) (TextUtils.getOffsetAfter("", 0) + 52714), KeyEvent.keyCodeFromString("") + 48))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, args);
                    } catch (Throwable e) {
                        // Unwraps the reflective wrapper so the callee's own exception propagates.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    details.add(firstDetail);
                    Object secondDetail;
                    try {
                        Object[] args = {integrityState};
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int classId = 1156 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                        char classKey = (char) (52714 - (ViewConfiguration.getPressedStateDuration() >> 16));
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        secondDetail = ((Class) ClassResolver.resolve(classId, classKey,
                                49 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    details.add(secondDetail);
                    new IntegrityReport(actualValue, expectedValue, IntegrityReportKind.DEFAULT, details);
                    Toast.makeText(null, actualValue + ((Integer) null).intValue(), 1).show();
                }
                // When the two values match, or the mismatch branch completes, the stored field is
                // returned unchanged.
                return autocomplete;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        public AppScriptInfo getToggle() {
            return toggle;
        }

        public AppScriptInfo getLinks() {
            return links;
        }

        public AppScriptInfo getSupplementary() {
            return supplementary;
        }

        public AppScriptInfo getAttendanceAction() {
            return attendanceAction;
        }

        public FeedToolbarActions getFeedToolbarActions() {
            return feedToolbarActions;
        }

        public FeedContextualMenu getFeedContextualMenu() {
            return feedContextualMenu;
        }

        public List<AppScriptButton> getModeratorActions() {
            return moderatorActions;
        }

        /**
         * Stores the given list reference as is; passing null makes getModeratorActions return
         * null.
         */
        public void setModeratorActions(List<AppScriptButton> moderatorActions) {
            this.moderatorActions = moderatorActions;
        }

        /**
         * T is erased, so the cast is unchecked and the compiler lets a checked Throwable leave;
         * the RuntimeException return type lets callers write `throw sneakyThrow(t)`, though the
         * method never returns.
         */
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
