/*
 * Forwards every click on the view to the host toolbar listener's onGridClicked callback.
 */
package o;

import android.view.View;

public final class GridClickListener implements View.OnClickListener {
  private PdfToolbar host;

  @Override
  public final void onClick(View view) {
    host.listener.onGridClicked();
  }

  public GridClickListener(PdfToolbar host) {
    this.host = host;
  }
}
