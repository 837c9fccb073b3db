package o;

import android.content.Context;

/**
 * Deprecated hook that adjusts an OptionsBuilder using a Context.
 */
@Deprecated
public interface OptionsApplier {
    void applyOptions(Context context, OptionsBuilder builder);
}
