package o;

import android.view.View;

class ViewBoundsSetter extends ViewBoundsBase {
  // Cleared once the hidden method turns out to be missing, so it is not tried again.
  private static boolean methodAvailable = true;
  
  /**
   * After the method is found missing, every call does nothing and bounds stay unchanged.
   */
  @Override
  public void setBounds(View view, int left, int top, int right, int bottom) {
    if (methodAvailable)
      try {
        view.setLeftTopRightBottom(left, top, right, bottom);
      } catch (NoSuchMethodError noSuchMethodError) {
        methodAvailable = false;
      }  
  }
}
