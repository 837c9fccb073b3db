/*
 * When run, sets the container's view to INVISIBLE, which hides it but keeps its layout space.
 */
package o;

import android.view.View;

public final class HideViewRunnable implements Runnable {
  private ViewContainer target;

  @Override
  public final void run() {
    target.targetView.setVisibility(View.INVISIBLE);
  }

  public HideViewRunnable(ViewContainer info) {
    target = info;
  }
}
