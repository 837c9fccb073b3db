package app;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Glide component registration that adds nothing.
 */
public abstract class NoOpComponents extends com.bumptech.glide.module.LibraryGlideModule {

    /**
     * Registers nothing, so subclasses that add no Glide components need not override this.
     */
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // Default empty implementation.
    }
}
