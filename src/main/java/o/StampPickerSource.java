package o;

import com.pspdfkit.annotations.stamps.StampPickerItem;

import java.util.List;

/**
 * A source of stamps shown in the stamp picker.
 */
public interface StampPickerSource extends Source<StampPickerSource.Listener> {
    /**
     * Returns a list of stamp picker items for the stamp picker.
     */
    List<StampPickerItem> getStampsForPicker();

    /**
     * Listener of a {@link StampPickerSource}.
     */
    interface Listener extends Source.Listener<Listener> {}
}
