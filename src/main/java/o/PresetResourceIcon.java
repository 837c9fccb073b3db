/*
 * A ResourceIcon that always reports one fixed drawable resource id from getDrawableResource.
 */
package o;

import android.content.Context;

public final class PresetResourceIcon extends ResourceIcon {

    public PresetResourceIcon(Context context) {
        super(context);
    }

    @Override
    public final int getDrawableResource() {
        // drawable resource id
        return 2131165327;
    }
}
