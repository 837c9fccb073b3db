package o;

import android.graphics.Matrix;
import android.view.View;

/**
 * Calls {@link View#transformMatrixToGlobal(Matrix)} and {@link View#transformMatrixToLocal(Matrix)}
 * only while they are available; once either is found missing it is no longer tried.
 */
class MatrixTransformer extends ViewTransformHelper {

  /**
   * Shared by all instances, so one NoSuchMethodError disables that call for the whole process.
   */
  private static boolean canTransformToLocal = true;
  private static boolean canTransformToGlobal = true;

  @Override
  public void transformMatrixToGlobal(View view, Matrix output) {
    if (canTransformToGlobal) {
      try {
        view.transformMatrixToGlobal(output);
      } catch (NoSuchMethodError e) {
        // Later calls skip the method entirely, leaving output unchanged.
        canTransformToGlobal = false;
      }
    }
  }

  @Override
  public void transformMatrixToLocal(View view, Matrix output) {
    if (canTransformToLocal) {
      try {
        view.transformMatrixToLocal(output);
      } catch (NoSuchMethodError e) {
        canTransformToLocal = false;
      }
    }
  }
}
