/*
 * On click, reads the Recipient from the chip view's tag. It moves that recipient from the
 * picker's selected collection to its removed collection, then takes the chip out of the host's
 * recipients container.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.Recipient;

public final class RemoveRecipientClickListener implements View.OnClickListener {

    private RecipientPicker picker;
    private ViewGroup chipView;

    public RemoveRecipientClickListener(RecipientPicker picker, ViewGroup groupView) {
        this.picker = picker;
        chipView = groupView;
    }

    public final void onClick(View v) {
        RecipientPicker recipientPicker = picker;
        View view = chipView;
        Recipient recipient = (Recipient) view.getTag();
        recipientPicker.selectedRecipients.remove(recipient);
        recipientPicker.removedRecipients.add(recipient);
        recipientPicker.host.binding.recipientsContainer.removeView(view);
    }
}
