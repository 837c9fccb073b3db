/*
 * Forwards every click, whichever view it came from, to the host's onViewClicked.
 */
package o;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {

  private ViewClickHost owner;

  public OwnerClickListener(ViewClickHost host) {
    owner = host;
  }

  @Override
  public final void onClick(View view) {
    owner.onViewClicked();
  }
}
