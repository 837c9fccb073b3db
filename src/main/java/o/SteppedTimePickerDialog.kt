/*
 * Time-picker dialog whose minute spinner shows only multiples of a step: the spinner holds an
 * index, minute divided by step, and values are scaled back when reported. The platform picker is
 * looked up only once the window is attached, so updateTime and the OK button do nothing before
 * then.
 */
package o

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.widget.NumberPicker
import android.widget.TimePicker
import com.prirero.reraa17.R

/**
 * A drop in replacement for [TimePickerDialog] with the added feature of allowing to
 * specify the minute step size.
 */
internal class SteppedTimePickerDialog(
  context: Context, listener: TimePickerDialog.OnTimeSetListener?, hourOfDay: Int, minuteOfHour: Int,
  is24HourView: Boolean, stepValue: Int
): TimePickerDialog(context, R.style.SpinnerTimePickerDialog, listener, hourOfDay, minuteOfHour / maxOf(1, stepValue), is24HourView) {
  private val onTimeSetListener: TimePickerDialog.OnTimeSetListener? = listener
  /**
   * Clamped to at least 1 so the divisions never divide by zero.
   */
  val minuteStep: Int = maxOf(1, stepValue)
  private var picker: TimePicker? = null
  override fun updateTime(hourOfDay: Int, minuteOfHour: Int) {
    picker?.hour = hourOfDay
    // Integer division picks the step at or below, e.g. step 15 and minute 37 give index 2.
    picker?.minute = minuteOfHour / minuteStep
  }

  override fun onClick(dialog: DialogInterface, which: Int) {
    when (which) {
      DialogInterface.BUTTON_NEGATIVE -> cancel()
      // Index times step restores the minute, e.g. index 2 at step 15 reports 30.
      DialogInterface.BUTTON_POSITIVE -> picker?.let { picker ->
        onTimeSetListener?.onTimeSet(picker, picker.hour, picker.minute * minuteStep)
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Look up the platform's time picker and its minute spinner by resource name
    picker = findViewById<TimePicker>(Resources.getSystem().getIdentifier("timePicker", "id", "android"))
    val minutePicker =
      picker?.findViewById<NumberPicker>(Resources.getSystem().getIdentifier("minute", "id", "android"))
    minutePicker?.setOnValueChangedListener(null)
    minutePicker?.minValue = 0
    // Step 15 gives indices 0..3, labelled 00, 15, 30 and 45 below.
    minutePicker?.maxValue = 60 / minuteStep - 1
    minutePicker?.let {
      val arr = generateSequence(0) { i -> i + minuteStep }.takeWhile(MinuteBelowLimit)
                             .map(TwoDigitFormatter).toList().toTypedArray()
      minutePicker.displayedValues = arr
    }
  }
}
