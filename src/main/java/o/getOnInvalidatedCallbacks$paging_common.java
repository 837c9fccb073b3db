package o;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A target for loading {@link android.graphics.drawable.Drawable Drawables} into {@link
 * android.widget.ImageView ImageViews}.
 */
public class getOnInvalidatedCallbacks$paging_common extends getRefreshKey<Drawable> {

  public getOnInvalidatedCallbacks$paging_common(ImageView view) {
    super(view);
  }

  @Override
  protected void IconCompatParcelizer(Drawable drawable) {
    read.setImageDrawable(drawable);
  }
}
