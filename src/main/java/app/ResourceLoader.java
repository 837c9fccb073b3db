package app;

import android.content.Context;

/**
 * @param <T> Type of the resource.
 */
public interface ResourceLoader<T> extends Loader {

   /**
    * Loads a resource of type T for the requested output width and height.
    */
   Resource<T> load(Context context,
                    Resource<T> resource,
                    int outWidth,
                    int outHeight);
}
