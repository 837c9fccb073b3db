/*
 * Forwards a click on a day view to the picker's listener by layout position, but only if the day
 * at that position is enabled.
 */
package o;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.models.agenda.DayInfo;

import java.util.List;

public final class DayClickListener implements View.OnClickListener {

    private DayPickerView pickerView;
    private List days;

    public DayClickListener(DayPickerView pickerView, List days) {
        this.pickerView = pickerView;
        this.days = days;
    }

    @Override
    public final void onClick(View view) {
        int pos = this.pickerView.getChildLayoutPosition(view);
        // NO_POSITION is checked before days.get, and days must be ordered like the picker's
        // layout positions.
        if (pos != RecyclerView.NO_POSITION && ((DayInfo) this.days.get(pos)).isEnabled() && this.pickerView.listener != null) {
            this.pickerView.listener.onDayPicked(pos);
        }

    }
}
