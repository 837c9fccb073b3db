/*
 * Forwards each click to the static ItemPicker.handleClick with its bound picker, ignoring the
 * clicked view.
 */
package app;

import android.view.View;

public final class ItemPickerClickListener implements View.OnClickListener {

    private ItemPicker task;

    public ItemPickerClickListener(ItemPicker task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        ItemPicker.handleClick(task);
    }
}
