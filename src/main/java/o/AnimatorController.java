/*
 * Declares the calls an animation holder must support: building an AnimatorSet, reporting a
 * resource id and active state, start, end and cancel callbacks, and its listeners.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.List;

public interface AnimatorController {
   void onAnimationEnd();

   boolean isActive();

   int getResourceId();

   AnimatorSet createAnimator();

   void setCallback(AnimatorCallback callback);

   void onAnimationCancel();

   void onAnimationStart(Animator animator);

   List<Animator.AnimatorListener> getListeners();

   void applyImmediately();
}
