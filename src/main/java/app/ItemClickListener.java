/*
 * Turns a click on any view into ItemActionHandler.onItemClicked, passing the handler, title and
 * subtitle captured at construction. The clicked view itself is not passed on.
 */
package app;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    private ItemActionHandler logGenerator;
    private String subtitle;
    private String title;

    public ItemClickListener(ItemActionHandler logGenerator, String str, String str2) {
        this.logGenerator = logGenerator;
        this.title = str;
        this.subtitle = str2;
    }

    @Override
    public final void onClick(View view) {
        ItemActionHandler.onItemClicked(this.logGenerator, this.title, this.subtitle);
    }
}
