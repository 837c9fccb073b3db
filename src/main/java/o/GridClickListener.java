package o;

import android.view.View;

public final class GridClickListener implements View.OnClickListener {
  private GridClickHost host;

  @Override
  public final void onClick(View view) {
    // Each click on the view goes to the host's grid listener.
    host.gridListener.onGridClicked();
  }

  public GridClickListener(GridClickHost host) {
    this.host = host;
  }
}
