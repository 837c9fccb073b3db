/*
 * A Glide Key whose load takes a context, an input resource and a target width and height, and
 * gives back a resource of the same type.
 */
package app;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * @param <T> Type of the resource.
 */
public interface ResourceLoader<T> extends Key {

   Resource<T> load(Context context,
                    Resource<T> resource,
                    int outWidth,
                    int outHeight);
}
