/*
 * Deprecated hook that receives a Context and a GlideBuilder on which to set options.
 */
package o;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

@Deprecated
public interface OptionsApplier {
    void applyOptions(Context context, GlideBuilder builder);
}
