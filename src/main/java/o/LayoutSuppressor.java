/*
 * Turns off a ViewGroup's layout animations and later restores them. Suppressing installs one
 * shared LayoutTransition with every animator removed, cancels any running transition and saves a
 * custom one in a view tag. Unsuppressing clears the transition, resets the framework's private
 * layout-suppressed flag through reflection when it is set, and puts the saved transition back.
 * Each reflective lookup runs once and is cached in static fields; a failed lookup just leaves
 * that step out.
 */
package o;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

import com.prirero.reraa17.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LayoutSuppressor {
    /**
     * Cached result of the one-time reflective lookup. It stays null when the field is absent, and
     * fieldLookedUp stops the lookup from repeating.
     */
    private static Field layoutSuppressedField = null;
    private static boolean fieldLookedUp = false;

    private static Method cancelMethod = null;
    private static boolean reflectionInitialized = false;

    private static LayoutTransition sharedTransition;

    public static void setSuppressed(ViewGroup view, boolean value) {
        // Ensure we have an early suppression transition.
        if (sharedTransition == null) {
            sharedTransition = new LayoutTransition() {
                @Override
                public boolean isChangingLayout() {
                    return true;
                }
            };
            sharedTransition.setAnimator(LayoutTransition.APPEARING, null);
            sharedTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
            sharedTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
            sharedTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
            sharedTransition.setAnimator(LayoutTransition.CHANGING, null);
        }

        if (value) {
            // If there was a custom layout transition, remember it.
            LayoutTransition transition = view.getLayoutTransition();
            if (transition != null) {
                // A running transition is cancelled before it is swapped out, so its animations
                // stop.
                if (transition.isRunning()) {
                    cancelTransition(transition);
                }
                // Calling with true twice would otherwise save the shared transition as the custom
                // one and restore it later.
                if (transition != sharedTransition) {
                    view.setTag(R.id.transition_layout_save, transition);
                }
            }
            // And suppress undesirable animations.
            view.setLayoutTransition(sharedTransition);
        } else {
            view.setLayoutTransition(null);

            if (!fieldLookedUp) {
                try {
                    layoutSuppressedField = ViewGroup.class.getDeclaredField("mLayoutSuppressed");
                    layoutSuppressedField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                }
                fieldLookedUp = true;
            }

            boolean resetField = false;
            if (layoutSuppressedField != null) {
                try {
                    resetField = layoutSuppressedField.getBoolean(view);
                } catch (IllegalAccessException e) {
                }
                // Clearing the flag and then requesting layout lets any layout held back during
                // suppression run now.
                if (resetField) {
                    try {
                        layoutSuppressedField.setBoolean(view, false);
                    } catch (IllegalAccessException e) {
                    }
                }
            }

            if (resetField) {
                view.requestLayout();
            }

            // If there was a custom layout transition, restore it.
            LayoutTransition transition = (LayoutTransition) view.getTag(
                    R.id.transition_layout_save);
            // The tag is cleared so the same transition is not restored a second time later.
            if (transition != null) {
                view.setTag(R.id.transition_layout_save, null);
                view.setLayoutTransition(transition);
            }
        }
    }

    private static void cancelTransition(LayoutTransition transition) {
        if (!reflectionInitialized) {
            try {
                Class<LayoutTransition> transitionClass = LayoutTransition.class;
                cancelMethod = transitionClass.getDeclaredMethod("cancel");
                cancelMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
            }
            reflectionInitialized = true;
        }
        // Without the cancel method, a running transition is left to finish.
        if (cancelMethod != null) {
            try {
                cancelMethod.invoke(transition);
            } catch (IllegalAccessException | InvocationTargetException e) {
            }
        }
    }
}
