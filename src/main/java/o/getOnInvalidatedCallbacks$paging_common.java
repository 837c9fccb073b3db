package o;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * A target for loading {@link android.graphics.drawable.Drawable Drawables} into {@link
 * android.widget.ImageView ImageViews}.
 */
public class getOnInvalidatedCallbacks$paging_common extends ImageViewTarget<Drawable> {

  public getOnInvalidatedCallbacks$paging_common(ImageView view) {
    super(view);
  }

  @Override
  protected void setResource(Drawable drawable) {
    view.setImageDrawable(drawable);
  }
}
