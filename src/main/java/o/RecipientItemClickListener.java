/*
 * Turns a list item click into a recipient selection: the item at the clicked position is cast to
 * Recipient and passed to the picker.
 */
package o;

import android.view.View;
import android.widget.AdapterView;

import com.prirero.android.models.Recipient;

public final class RecipientItemClickListener implements AdapterView.OnItemClickListener {

    private RecipientPicker owner;

    public RecipientItemClickListener(RecipientPicker picker) {
        owner = picker;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        owner.onRecipientSelected((Recipient) adapterview.getItemAtPosition(i));
    }
}
