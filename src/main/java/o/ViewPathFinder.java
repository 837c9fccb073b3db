/*
 * Finds views matching a path of PathElement matchers. find tests the first element against the
 * root, or in mode 1 its descendants, and walk matches each further element among the children of
 * the previous match, reporting every full match to the callback. Depth and per-level match counts
 * live in one Counters instance shared by every recursive call, used as a stack that each level
 * pushes before matching and pops after; a search stops with a report once all 256 slots are in
 * use.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewPathFinder {
    private final Counters counters = new Counters();

    public interface Callback {
        void onViewFound(View view);
    }

    public final void find(View rootView, List<PathElement> path, Callback callback) {
        if (path.isEmpty()) {
            return;
        }
        // A full stack leaves no slot for this level, so the search is abandoned instead of
        // indexing past the array.
        if (this.counters.counts.length == this.counters.depth) {
            PathDepthReporter.reportFindTooDeep();
            return;
        }
        PathElement matchElement = path.get(0);
        List<PathElement> childPath = path.subList(1, path.size());
        Counters counters = this.counters;
        int matchDepth = counters.depth;
        counters.depth++;
        // The slot is reset because an earlier search or sibling branch may have left a count
        // there.
        counters.counts[matchDepth] = 0;
        View child = matchView(matchElement, rootView, matchDepth);
        Counters counters2 = this.counters;
        // Popping restores the caller's depth; a negative depth means a pop without a matching
        // push.
        counters2.depth = counters2.depth - 1;
        if (counters2.depth < 0) {
            throw new ArrayIndexOutOfBoundsException(counters2.depth);
        }
        if (child != null) {
            walk(child, childPath, callback);
        }
    }

    private void walk(View view, List<PathElement> path, Callback callback) {
        // An exhausted path means every element matched along this branch, so this view is a
        // result.
        if (path.isEmpty()) {
            callback.onViewFound(view);
            return;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        if (this.counters.counts.length == this.counters.depth) {
            PathDepthReporter.reportWalkTooDeep();
            return;
        }
        ViewGroup group = (ViewGroup) view;
        PathElement matchElement = path.get(0);
        List<PathElement> childPath = path.subList(1, path.size());
        int count = group.getChildCount();
        Counters counters = this.counters;
        int matchDepth = counters.depth;
        counters.depth++;
        counters.counts[matchDepth] = 0;
        // All children share counts[matchDepth], so index is a rank among matching siblings, not
        // among all children.
        for (int i = 0; i < count; i++) {
            View child = matchView(matchElement, group.getChildAt(i), matchDepth);
            if (child != null) {
                walk(child, childPath, callback);
            }
            // With index 1, the second match raises the count to 2, above 1, so no later sibling
            // can be the wanted one.
            if (matchElement.index >= 0 && this.counters.counts[matchDepth] > matchElement.index) {
                break;
            }
        }
        Counters counters2 = this.counters;
        counters2.depth = counters2.depth - 1;
        if (counters2.depth < 0) {
            throw new ArrayIndexOutOfBoundsException(counters2.depth);
        }
    }

    /**
     * Checks one view against each set condition and, in mode 1, its subtree; returns the accepted
     * view or null.
     */
    private View matchView(PathElement matchElement, View view, int depth) {
        boolean matches;
        int index = this.counters.counts[depth];
        if (matchElement.className != null) {
            matches = true;
            String elementClassName = matchElement.className;
            Class<?> c = view.getClass();
            // A view matches if its class or any superclass has this canonical name, so a
            // base-class name also selects subclasses.
            while (true) {
                // Anonymous classes have no canonical name
                if (elementClassName.equals(c.getCanonicalName())) {
                    break;
                }
                if (c != Object.class) {
                    c = c.getSuperclass();
                } else {
                    matches = false;
                    break;
                }
            }
        } else {
            matches = true;
        }
        if (matches) {
            if (-1 != matchElement.id && view.getId() != matchElement.id) {
                matches = false;
            }
        }
        if (matches) {
            if (matchElement.contentDescription != null && !matchElement.contentDescription.equals(view.getContentDescription())) {
                matches = false;
            }
        }
        if (matches) {
            String tag = matchElement.tag;
            // Tags are compared by their toString form; a view with no tag fails when a tag is
            // required.
            if (matchElement.tag != null && (view.getTag() == null || !tag.equals(view.getTag().toString()))) {
                matches = false;
            }
        }
        if (matches) {
            // Every match is counted even if its rank is rejected; the count before this view,
            // 0-based, is its rank.
            this.counters.counts[depth]++;
            if (matchElement.index == -1 || matchElement.index == index) {
                return view;
            }
        }
        // Mode 1 searches the subtree depth-first with the same slot, so descendants count toward
        // the same index; this also runs for a view that matched with the wrong rank.
        if (matchElement.mode == 1 && (view instanceof ViewGroup)) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View result = matchView(matchElement, group.getChildAt(i), depth);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * One step of a path; a null class name, content description or tag, or an id or index of -1,
     * leaves that condition open.
     */
    public static final class PathElement {
        public final String className;
        public final String contentDescription;
        public final int id;
        public final int index;
        public final int mode;
        public final String tag;

        public PathElement(int mode, String className, int index, int id, String contentDescription, String tag) {
            this.mode = mode;
            this.className = className;
            this.index = index;
            this.id = id;
            this.contentDescription = contentDescription;
            this.tag = tag;
        }

        /**
         * Writes only the conditions that are set; mode 1 becomes prefix "shortest", and a
         * negative id or index is left out.
         */
        @Override
        public final String toString() {
            try {
                JSONObject dataObject = new JSONObject();
                if (this.mode == 1) {
                    dataObject.put("prefix", "shortest");
                }
                if (this.className != null) {
                    dataObject.put("view_class", this.className);
                }
                if (this.index >= 0) {
                    dataObject.put("index", this.index);
                }
                if (this.id >= 0) {
                    dataObject.put("id", this.id);
                }
                if (this.contentDescription != null) {
                    dataObject.put("contentDescription", this.contentDescription);
                }
                if (this.tag != null) {
                    dataObject.put("tag", this.tag);
                }
                return dataObject.toString();
            } catch (JSONException e) {
                throw new RuntimeException("Can't serialize PathElement to String", e);
            }
        }
    }

    // Match counts per path depth, used as a fixed-size stack
    static final class Counters {
        final int[] counts;
        int depth;

        public Counters() {
            this.counts = new int[256];
            this.depth = 0;
        }
    }
}
