/*
 * Drawable that paints from a shared BackgroundContainer whose fields decide what appears. In
 * alternate mode only the alternate background is drawn. Otherwise the main background is drawn,
 * with an overlay on top when one is set and showOverlay is true. Any null drawable is skipped, so
 * an empty container draws nothing.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

final class StateDrawable extends Drawable {
  final BackgroundContainer state;
  
  public StateDrawable(BackgroundContainer paramBackgroundContainer) {
    this.state = paramBackgroundContainer;
  }
  
  @Override
  public final void draw(Canvas paramCanvas) {
    if (this.state.useAlternate) {
      if (this.state.alternateBackground != null)
        this.state.alternateBackground.draw(paramCanvas); 
    } else {
      if (this.state.background != null)
        this.state.background.draw(paramCanvas); 
      // The overlay is drawn after the background so it sits on top, and it needs both a drawable
      // and the showOverlay flag.
      if (this.state.overlayBackground != null && this.state.showOverlay)
        this.state.overlayBackground.draw(paramCanvas); 
    } 
  }
  
  @Override
  public final void getOutline(Outline paramOutline) {
    // The outline follows the same alternate-or-main choice but never takes the overlay into
    // account.
    if (this.state.useAlternate) {
      if (this.state.alternateBackground != null)
        this.state.alternateBackground.getOutline(paramOutline); 
    } else if (this.state.background != null) {
      this.state.background.getOutline(paramOutline);
    } 
  }
  
  /**
   * Alpha and color filter calls are ignored and are not passed on to the wrapped drawables.
   */
  @Override
  public final void setAlpha(int paramInt) {}
  
  @Override
  public final void setColorFilter(ColorFilter paramColorFilter) {}
  
  @Override
  public final int getOpacity() {
    // Returning 0 means PixelFormat.UNKNOWN to the Drawable API.
    return 0;
  }
}
