/*
 * Implements TransitionBase's untyped transition operations on ViewTransition and
 * ViewTransitionSet objects, casting each Object argument to those types. Sets are made by
 * wrapping or merging transitions. Target lists are filled or swapped by walking nested sets down
 * to leaf transitions, skipping leaves already targeted by ids, names or types. Listeners attached
 * to a transition swap targets when it starts, set view visibility when it ends, or run a caller's
 * callback on end, and a cancel signal can cancel it.
 */
package app;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TransitionHelper extends TransitionBase {

    @Override
    public boolean canHandle(Object view) {
        // Only ViewTransition objects, sets included, are accepted; the other methods cast their
        // Object arguments to these types.
        return view instanceof ViewTransition;
    }

    @Override
    public Object cloneTransition(Object view) {
        // Null maps to null; copy does the cloning.
        return view != null ? ((ViewTransition) view).copy() : null;
    }

    @Override
    public Object wrapInSet(Object transition) {
        // A null transition gives null, not an empty set.
        if (transition == null) {
            return null;
        }
        ViewTransitionSet fragment = new ViewTransitionSet();
        fragment.addTransition((ViewTransition) transition);
        return fragment;
    }

    @Override
    public void setSharedElementTargets(Object transitionSet, View view, final ArrayList<View> arrayList) {
        // The argument must be a ViewTransitionSet, or the cast throws. Its own target list is
        // cleared, then rebuilt by passing each shared element to addViewTree, plus the given
        // view.
        ViewTransition fragment = (ViewTransitionSet) transitionSet;
        List<View> arrayList2 = fragment.targets;
        arrayList2.clear();
        int count = arrayList.size();
        for (int i = 0; i < count; i++) {
            View temp = arrayList.get(i);
            View view1 = temp;
            addViewTree(arrayList2, view1);
        }
        arrayList2.add(view);
        // The view is also appended to the caller's list, so that list grows by one. addTargets
        // then spreads the longer list to leaf transitions that have no targets.
        arrayList.add(view);
        final ViewTransition finalFragment = fragment;
        addTargets(finalFragment, arrayList);
    }

    @Override
    public void setEpicenterView(Object transitionSet, View view) {
        if (view != null) {
            ViewTransition fragment = (ViewTransition) transitionSet;
            // getBoundsOnScreen fills the Rect now, and the callback returns this same object on
            // each call. A null view leaves the epicenter untouched.
            Rect rect = new Rect();
            getBoundsOnScreen(view, rect);
            fragment.setEpicenterCallback(new ViewTransition.EpicenterCallback() {
                @Override
                public final Rect getEpicenter() {
                    return rect;
                }
            });
        }
    }

    @Override
    public void addTargets(Object transitionSet, final ArrayList<View> arrayList) {

        ViewTransition fragment = (ViewTransition) transitionSet;
        if (fragment == null) {
            return;
        }
        if (fragment instanceof ViewTransitionSet) {
            ViewTransitionSet transitionSet1 = (ViewTransitionSet) fragment;
            int count = transitionSet1.transitions.size();
            // Sets are walked recursively; only leaf transitions receive targets.
            for (int i = 0; i < count; i++) {

                ViewTransition transition = i < 0 || i >= transitionSet1.transitions.size() ? null
                        : (ViewTransition) transitionSet1.transitions.get(i);
                addTargets(transition, arrayList);
            }
        } else if (!hasSimpleTarget(fragment) && isNullOrEmpty(fragment.targets)) {
            int count = arrayList.size();
            for (int i = 0; i < count; i++) {
                View view = arrayList.get(i);
                fragment.addTarget(view);
            }
        }
    }

    // True when the transition is targeted by ids, names or types instead of views.
    private static boolean hasSimpleTarget(ViewTransition transition) {
        return !isNullOrEmpty(transition.targetIds) || !isNullOrEmpty(transition.targetNames)
                || !isNullOrEmpty(transition.targetTypes);
    }

    @Override
    public Object mergeTransitionsTogether(Object transition1, Object transition2, Object transition3) {
        // Null inputs are skipped, so the result is always a new set, empty when all three are
        // null.
        ViewTransitionSet fragment = new ViewTransitionSet();
        if (transition1 != null) {
            fragment.addTransition((ViewTransition) transition1);
        }
        if (transition2 != null) {
            fragment.addTransition((ViewTransition) transition2);
        }
        if (transition3 != null) {
            fragment.addTransition((ViewTransition) transition3);
        }
        return fragment;
    }

    @Override
    public void scheduleHideFragmentView(Object obj, final View nonExistentView, final ArrayList<View> arrayList) {
        ((ViewTransition) obj).addListener(new ViewTransition.Listener() {
            @Override
            public final void onStart(ViewTransition transition) {
                // Moves this listener to the end of the listener list.
                transition.removeListener(this);
                transition.addListener(this);
            }

            @Override
            public final void onPause() {
            }

            @Override
            public final void onEnd(ViewTransition transition) {
                // Because the listener detaches first, these visibility changes happen on one end
                // only.
                transition.removeListener(this);
                nonExistentView.setVisibility(View.GONE);
                int count = arrayList.size();
                for (int i = 0; i < count; i++) {
                    View view = arrayList.get(i);
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onResume() {
            }

            @Override
            public final void onCancel() {
            }
        });
    }

    @Override
    public Object mergeTransitionsInSequence(Object transition1, Object transition2, Object transition3) {
        ViewTransition fragment = (ViewTransition) transition1;
        ViewTransition offset2 = (ViewTransition) transition2;
        ViewTransition fragment3 = (ViewTransition) transition3;
        ViewTransition overlap = null;
        // When both first and second are present, they go into a new set with ordering 1.
        // Otherwise whichever one is non-null is used alone, or null if both are missing, since
        // overlap stays null.
        if (fragment != null && offset2 != null) {
            fragment = new ViewTransitionSet().addTransition(fragment).addTransition(offset2).setOrdering(1);
        } else if (fragment == null) {
            if (offset2 != null) {
                fragment = offset2;
            } else {
                fragment = overlap;
            }
        }
        // A non-null third is joined in a further new set whose ordering is not set here.
        // Examples: (A, B, C) gives a set of {set of A and B, C}; (A, null, null) gives A; (null,
        // null, C) gives a set holding only C.
        if (fragment3 != null) {
            ViewTransitionSet transitionSet = new ViewTransitionSet();
            if (fragment != null) {
                transitionSet.addTransition(fragment);
            }
            transitionSet.addTransition(fragment3);
            return transitionSet;
        }
        return fragment;
    }


    @Override
    public void beginDelayedTransition(ViewGroup sceneRoot, Object transitionSet) {
        TransitionScheduler.beginDelayedTransition(sceneRoot, (ViewTransition) transitionSet);
    }

    @Override
    public void scheduleRemoveTargets(Object obj,
                                      final Object enterTransition, final ArrayList<View> enterViews,
                                      final Object exitTransition, final ArrayList<View> exitViews,
                                      final Object sharedElementTransition, final ArrayList<View> sharedElementsIn) {
        ViewTransition fragment = (ViewTransition) obj;
        // When the transition starts, each non-null transition among enter, exit and shared has
        // its listed views dropped from every leaf whose targets match that list exactly. They are
        // only dropped because replaceTargets adds nothing for a null new list. The listener
        // removes itself at end, so it acts until the first end.
        fragment.addListener(new ListenerAdapter() {
            @Override
            public final void onStart(ViewTransition transition) {
                if (enterTransition != null) {
                    replaceTargets(enterTransition, enterViews, null);
                }
                if (exitTransition != null) {
                    replaceTargets(exitTransition, exitViews, null);
                }
                if (sharedElementTransition != null) {
                    replaceTargets(sharedElementTransition, sharedElementsIn, null);
                }
            }

            @Override
            public final void onEnd(ViewTransition transition) {
                transition.removeListener(this);
            }
        });
    }

    @Override
    public void setListenerForTransitionEnd(Fragment parentFragment,Object transition,CancelSignal cancellationSignal,Runnable runnable){

            final ViewTransition fragment = (ViewTransition) transition;

        // Cancelling the signal cancels the transition.
        cancellationSignal.setOnCancelListener(new CancelSignal.OnCancelListener() {
            @Override
            public final void onCancel() {
                fragment.cancel();
            }
        });
        fragment.addListener(new ViewTransition.Listener() {
            @Override
            public final void onResume() {
            }

            @Override
            public final void onStart(ViewTransition transition) {
            }

            @Override
            public final void onCancel() {
            }

            @Override
            public final void onPause() {
            }

            @Override
            public final void onEnd(ViewTransition transition) {
                // This listener is never removed, so the runnable runs on every onEnd the
                // transition reports.
                runnable.run();
            }
        });
    }

    @Override
    public void swapSharedElementTargets(Object transitionSet, ArrayList<View> arrayList, ArrayList<View> sharedElementsIn) {
        // The argument must be a set or null; null skips all work. The set's own targets become
        // the incoming views. Each leaf whose targets match the outgoing list then swaps them for
        // the incoming ones.
        ViewTransition fragment = (ViewTransitionSet) transitionSet;
        if (fragment != null) {
            fragment.targets.clear();
            fragment.targets.addAll(sharedElementsIn);
            replaceTargets(fragment, arrayList, sharedElementsIn);
        }
    }

    // Swaps the old target views for the new ones where a transition targets exactly the old views.
    public final void replaceTargets(Object transition, ArrayList<View> outSharedElements,
                                     ArrayList<View> inSharedElements) {

        final ViewTransition fragment = (ViewTransition) transition;
        if (fragment instanceof ViewTransitionSet) {
            ViewTransitionSet transitionSet = (ViewTransitionSet) fragment;
            int count = transitionSet.transitions.size();
            for (int i = 0; i < count; i++) {

                ViewTransition transition1 = i < 0 || i >= transitionSet.transitions.size() ? null
                        : (ViewTransition) transitionSet.transitions.get(i);
                replaceTargets(transition1, outSharedElements, inSharedElements);
            }
        } else if (!hasSimpleTarget(fragment)) {
            List<View> sharedElements = fragment.targets;
            // A leaf matches when its targets are the same size as the old list and contain all of
            // it. Old [a, b] matches targets [b, a] but not [a, b, c].
            if (sharedElements.size() == outSharedElements.size() && sharedElements.containsAll(outSharedElements)) {

                // A null new list counts as zero views, so a matching leaf just loses the old
                // targets.
                int numViews = inSharedElements == null ? 0 : inSharedElements.size();
                for (int i = 0; i < numViews; i++) {
                    View view = inSharedElements.get(i);
                    fragment.addTarget(view);
                }

                for (int i = outSharedElements.size() - 1; i >= 0; i--) {
                    View view = outSharedElements.get(i);
                    fragment.removeTarget(view);
                }
            }
        }
    }

    @Override
    public void addTarget(Object obj, final View sharedElement) {
        // A null transition is skipped.
        if (obj != null) {
            ((ViewTransition) obj).addTarget(sharedElement);
        }
    }

    @Override
    public void setEpicenter(Object transitionObject, final Rect epicenter) {
        if (transitionObject != null) {
            ((ViewTransition) transitionObject).setEpicenterCallback(new ViewTransition.EpicenterCallback() {
                @Override
                public final Rect getEpicenter() {
                    // The Rect is read on each callback call, so later changes to it show through.
                    // An empty or null Rect gives null, for example a Rect of width 0.
                    return epicenter == null || epicenter.isEmpty() ? null : epicenter;
                }
            });
        }
    }
}
