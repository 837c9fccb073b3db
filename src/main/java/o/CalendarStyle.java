/*
 * Builds the calendar's item styles from the theme when constructed: it resolves a style for
 * MaterialCalendar, reads that style's MaterialCalendar attributes, and turns each referenced
 * style resource into a CalendarItemStyle. It also builds one Paint from a color attribute. All
 * the work happens in the constructor, and every attribute read must come before the TypedArray is
 * recycled.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarStyle {
    final CalendarItemStyle startStyle;
    final CalendarItemStyle endStyle;
    final CalendarItemStyle dayStyle;
    final CalendarItemStyle yearStyle;
    public final CalendarItemStyle todayStyle;
    final CalendarItemStyle selectedDayStyle;
    final CalendarItemStyle rangeStyle;
    public final Paint paint;

    public CalendarStyle(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(ThemeAttributes.DEFAULT.resolveStyle(context, 2130969309, MaterialCalendar.class.getCanonicalName()), MaterialR.styleable.MaterialCalendar);
        // Each getResourceId call falls back to 0 when its attribute is unset, and that 0 is
        // passed on to CalendarItemStyle.create unchanged.
        this.startStyle = CalendarItemStyle.create(context, attributes.getResourceId(3, 0));
        this.endStyle = CalendarItemStyle.create(context, attributes.getResourceId(1, 0));
        this.dayStyle = CalendarItemStyle.create(context, attributes.getResourceId(2, 0));
        this.yearStyle = CalendarItemStyle.create(context, attributes.getResourceId(4, 0));
        ColorStateList paintColor = ColorResources.getColorStateList(context, attributes, 6);
        this.todayStyle = CalendarItemStyle.create(context, attributes.getResourceId(8, 0));
        this.selectedDayStyle = CalendarItemStyle.create(context, attributes.getResourceId(7, 0));
        this.rangeStyle = CalendarItemStyle.create(context, attributes.getResourceId(9, 0));
        Paint paint = new Paint();
        this.paint = paint;
        // Only the default color of the state list reaches the Paint, so any state-specific colors
        // in that list are not used.
        paint.setColor(paintColor.getDefaultColor());
        // Recycling returns the array for reuse, so it must stay the last step after all reads.
        attributes.recycle();
    }
}
