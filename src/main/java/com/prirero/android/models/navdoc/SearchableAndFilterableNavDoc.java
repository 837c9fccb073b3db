/*
 * Adds search and filter configuration to a renderable nav doc: the search template, filter
 * settings, placeholders for empty and no-match lists, and a header filter flag. The template
 * comes from "search_template" when that is non-empty, and otherwise from the first entry of the
 * older "search" list. Reading the newer template also runs a value check through reflectively
 * resolved classes. Check values are reused from static fields when recent, or computed from the
 * application context and stored back with a timestamp, and then two of them are compared. Any
 * throwable raised along the way is rethrown unchecked.
 */
package com.prirero.android.models.navdoc;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.NoDataPlaceholder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import o.ClassResolver;
import o.IntegrityReport;
import o.IntegrityReportKind;

public class SearchableAndFilterableNavDoc extends RenderableNavDoc {

    private static final long serialVersionUID = -6928623734956856407L;
    @Deprecated
    @JsonProperty("search")
    private List<Map<String, String>> searchScope;

    @JsonProperty("search_template")
    private String searchTemplate;

    /**
     * Ignored as a field by Jackson; it is filled only through the "filter" setter below.
     */
    @JsonIgnore
    private List<FilterSettings> filterSettings;

    @JsonProperty("nocontent")
    private NoDataPlaceholder nothingFoundPlaceholder;

    @JsonProperty("noresult")
    NoDataPlaceholder nothingMatchPlaceholder;

    @JsonProperty("use_header_filter")
    private boolean useHeaderFilter;

    // for persisting to db
    @JsonProperty("filter")
    @SuppressWarnings("unused")
    void setFilterSettingsPersistent(List<FilterSettings> filterSettings) {
        // Reset entries are removed in place through the iterator, so no
        // ConcurrentModificationException occurs; the given list itself is then kept. A null list
        // would throw a NullPointerException here.
        Iterator<FilterSettings> i = filterSettings.iterator();
        while (i.hasNext()) {
            FilterSettings filterSetting = i.next();
            if (filterSetting.isReset()) {
                i.remove();
            }
        }
        this.filterSettings = filterSettings;
    }

    public List<FilterSettings> getFilterSettings() {
        return filterSettings;
    }

    public NoDataPlaceholder getNothingFoundPlaceholder() {
        return nothingFoundPlaceholder;
    }

    public NoDataPlaceholder getNothingMatchPlaceholder() {
        return nothingMatchPlaceholder;
    }

    public boolean isSearchable() {
        // True only when one of the two template sources gives a non-empty string.
        return !TextUtils.isEmpty(getSearchTemplate());
    }

    public boolean showHeaderFilter() {
        return useHeaderFilter;
    }

    public String getSearchTemplate() {
        // When the new template is non-empty, getNewSearchTemplate runs twice, and each run
        // repeats the check. Example: search_template "" with search [{"template":"t"}] yields
        // "t".
        return !TextUtils.isEmpty(getNewSearchTemplate()) ? getNewSearchTemplate() : getDeprecatedSearchTemplate();
    }

    @Deprecated
    protected String getDeprecatedSearchTemplate() {
        if (searchScope != null && !searchScope.isEmpty()) {
            // Only the first search scope is used
            return searchScope.get(0).get("template");
        }

        return null;
    }

    protected String getNewSearchTemplate() {
        try {
            Object[] checkValues;
            // The labeled blocks steer the flow. "break refresh" skips to computing new values,
            // and "break loaded" jumps to the comparison using cached values.
            loaded: {
                refresh: {
                    // Cached check values are reused while younger than 1967 ms
                    try {
                        // Reads a stored timestamp from the static field "read" of a resolved
                        // class; the value -1 forces recomputation.
                        long lastCheck = ((Class) ClassResolver.resolve(130 - (android.os.Process.myPid() >> 22),
                                (char) (View.resolveSizeAndState(0, 0, 0) + 10748),
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 18)).getField("read").getLong(null);
                        if (lastCheck == -1L) {
                            break refresh;
                        }
                        // Values count as stale once the window has passed. Example: stored 10000
                        // and now 12000 gives 11967 < 12000, so they are recomputed.
                        if (lastCheck + 1967L < (Long) Class.forName("android.os.SystemClock")
                                .getDeclaredMethod("elapsedRealtime").invoke(null)) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        // Any reflection failure during the freshness check becomes a new
                        // RuntimeException, and the original cause is not kept.
                        throw new RuntimeException();
                    }
                    // While still fresh, the stored values are read from the static field "write".
                    checkValues = (Object[]) ((Class) ClassResolver.resolve(ExpandableListView.getPackedPositionType(0L)
                            + 130, (char) (10748 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                            18 - TextUtils.getOffsetAfter("", 0))).getField("write").get(null);
                    break loaded;
                }
                // Gets the current Application reflectively. When no context is available, the
                // check is skipped and the template is returned directly.
                Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                if (context == null) {
                    return searchTemplate;
                }
                // The identity hash of this instance is passed, together with the context and the
                // constant 4, to the method that computes the values.
                int identityHashCode = System.identityHashCode(this);
                try {
                    Object[] args = new Object[3];
                    args[2] = 4;
                    args[1] = identityHashCode;
                    args[0] = context;
                    checkValues = (Object[]) Class.forName("com.google.android.gms.fitness.request.zzbl")
                            .getMethod("RemoteActionCompatParcelizer", Context.class, int.class, int.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    // Unwraps the reflective invocation wrapper, so the underlying throwable
                    // propagates instead of the wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The new values are then stored in the static field "write" of a resolved class,
                // where later calls inside the window will read them.
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                ((Class) ClassResolver.resolve(129
                        - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                        (char) (10749 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                        19 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
                        .getField("write").set(null, checkValues);
                // The timestamp is written to "read" only after the values are stored, which
                // starts a new reuse window.
                long now;
                try {
                    now = (Long) Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime")
                            .invoke(null);
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = now;
                ((Class) ClassResolver.resolve(KeyEvent.getDeadChar(0, 0) + 130,
                        (char) (ExpandableListView.getPackedPositionType(0L) + 10748),
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 18)).getField("read").set(null, checkTime);
            }
            // Index 1 holds the expected value and index 0 the actual one, each as the first
            // element of an int array.
            int expected = ((int[]) checkValues[1])[0];
            int actual = ((int[]) checkValues[0])[0];
            if (actual != expected) {
                // On a mismatch, two details derived from the values are gathered and passed with
                // both numbers to an IntegrityReport.
                List<Object> details = new ArrayList<>();
                Object firstDetail;
                try {
                    Object[] args = {checkValues};
                    firstDetail = ((Class) ClassResolver.resolve(1154 - TextUtils.lastIndexOf("", '0', 0),
                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 52715), 48 - Color.blue(0)))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                details.add(firstDetail);
                Object secondDetail;
                try {
                    Object[] args = {checkValues};
                    secondDetail = ((Class) ClassResolver.resolve(TextUtils.indexOf("", "", 0, 0) + 1155,
                            (char) ((android.os.Process.myTid() >> 22) + 52714), 48 - Color.alpha(0)))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, args);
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
            // The raw field is returned whether or not the check ran.
            return searchTemplate;
        } catch (Throwable thrown) {
            // Rethrows any throwable, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
