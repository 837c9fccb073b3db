/*
 * Forwards list item clicks to the static ItemPicker.handleItemClick, passing the bound picker,
 * the adapter view and the position, and dropping the row view and id.
 */
package app;

import android.view.View;
import android.widget.AdapterView;

public final class ItemPickerItemClickListener implements AdapterView.OnItemClickListener {

    private ItemPicker task;

    public ItemPickerItemClickListener(ItemPicker task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        ItemPicker.handleItemClick(task, adapterView, i);
    }
}
