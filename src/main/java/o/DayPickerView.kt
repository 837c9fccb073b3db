/*
 * A horizontal RecyclerView that shows a list of DayInfo entries as day cells and highlights the
 * one at selectedPosition. setDays stores the list and installs a horizontal LinearLayoutManager
 * plus a DayAdapter whose rows all share one click listener built from this view and the list. The
 * adapter reads days and selectedPosition each time a row binds, so a new selection shows only
 * after rows are rebound. scrollToSelected does nothing until setDays has run. Colors depend on
 * the contrast-mode appearance: the default appearance uses app color resources, and the others
 * use contrast colors with fixed fallbacks.
 */
package o

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.agenda.DayInfo
import com.prirero.reraa17.R

/*
 * Widget for showing days range.
 */
open class DayPickerView : RecyclerView {

    /**
     * Created in setDays and null until then, which is what scrollToSelected checks before
     * scrolling.
     */
    private var iconLayoutManager: LinearLayoutManager? = null
    /**
     * Set in setDays just before the adapter is created, so it is non-null whenever the adapter
     * binds a row.
     */
    private var days: List<DayInfo>? = null
    @JvmField
    var listener: DayPickedListener? = null
    /**
     * Index of the highlighted day; -1 matches no bound position, so no cell is drawn as selected.
     * Assigning it does not rebind rows.
     */
    var selectedPosition = -1

    /**
     * All three constructors run the same setupView, so the background and animation timing are
     * the same however the view is created.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context) : super(context) {
        setupView(context)
    }

    private fun setupView(context: Context) {
        // Unselected cells in the default appearance have a transparent background, so this white
        // shows through them.
        setBackgroundColor(context.resources.getColor(android.R.color.white))

        // Shortens change and move animations to 100 ms so a new selection redraws quickly; the !!
        // relies on the default animator a new RecyclerView has.
        itemAnimator!!.changeDuration = 100
        itemAnimator!!.moveDuration = 100
    }

    fun setListener(listener1: DayPickedListener) {
        listener = listener1
    }

    /**
     * Each call builds a new layout manager and adapter, so scroll state from an earlier list is
     * not kept.
     */
    fun setDays(days2: List<DayInfo>) {
        this.days = days2
        iconLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layoutManager = iconLayoutManager
        adapter = DayAdapter(DayClickListener(this, days2))
    }

    fun scrollToSelected() {
        if (iconLayoutManager != null) {
            // Offset that centers the selected cell: with agenda_day_width 100 px and a measured
            // width of 1080 px, itemWidth is 50 and the cell's left edge goes to 540 - 50 = 490,
            // which puts its middle at 540.
            val itemWidth = resources.getDimensionPixelSize(R.dimen.agenda_day_width) / 2
            iconLayoutManager?.scrollToPositionWithOffset(selectedPosition, measuredWidth / 2 - itemWidth)
        }
    }

    interface DayPickedListener {
        fun onDayPicked(dayNumber: Int)
    }

    inner class DayAdapter(private val clickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Read once when the adapter is created; its appearance is checked again on every bind.
         */
        private val contrastHelper = DatadogUserInfoProvider.contrastModeHelper

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_day_picker, parent, false)
            // Every row gets the same listener instance, the one setDays passes in.
            view.setOnClickListener(clickListener)

            return DayHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dayHolder = holder as DayHolder

            // position indexes days directly; getItemCount returns its size, so the index stays in
            // range.
            val dayInfo = days!![position]
            dayHolder.itemView.contentDescription = dayInfo.accessibilityText
            dayHolder.dayText.text = dayInfo.date.toString()
            dayHolder.dayOfWeekText.text = dayInfo.dayOfWeek
            val enabled = dayInfo.isEnabled
            val activated = selectedPosition == position

            val items = arrayOf<View?>(dayHolder.dayText, dayHolder.dayOfWeekText, dayHolder.selectionView, dayHolder.container)
            for (item in items) {
                // Text colors have three cases checked in order: selected, then disabled, then
                // enabled, so a selected disabled day still gets the selected colors.
                if (item is TextView) {
                    item.setTextColor(
                            if (activated) {
                                if (contrastHelper.appearance == ContrastModeHelper.Appearance.Default) {
                                    ContextCompat.getColor(context, R.color.agenda_day_selected_text)
                                } else {
                                    contrastHelper.colorOr(ContrastModeColor.Foreground1, Color.WHITE)
                                }
                            } else if (!enabled) {
                                // Only the dark appearance uses the literal color; the default and
                                // any other appearance use the meeting_status_open resource.
                                if (contrastHelper.appearance == ContrastModeHelper.Appearance.Dark) {
                                    Color.parseColor("#6e6f71")
                                } else {
                                    ContextCompat.getColor(context, R.color.meeting_status_open)
                                }
                            } else {
                                if (contrastHelper.appearance == ContrastModeHelper.Appearance.Default) {
                                    Color.BLACK
                                } else {
                                    contrastHelper.colorOr(ContrastModeColor.Foreground1, Color.WHITE)
                                }
                            }
                    )
                } else if (item != null) {
                    item.setBackgroundColor(
                            if (activated) {
                                if (contrastHelper.appearance == ContrastModeHelper.Appearance.Default) {
                                    ContextCompat.getColor(context, R.color.agenda_day_selected_background)
                                } else {
                                    contrastHelper.colorOr(ContrastModeColor.Background1, Color.BLACK)
                                }
                            } else {
                                if (contrastHelper.appearance == ContrastModeHelper.Appearance.Default) {
                                    ContextCompat.getColor(context, android.R.color.transparent)
                                } else {
                                    contrastHelper.colorOr(ContrastModeColor.Background3, Color.BLACK)
                                }
                            }
                    )
                }
            }

            // Disabled days are still bound and shown but stop taking clicks.
            holder.itemView.isClickable = dayInfo.isEnabled
        }

        override fun getItemCount(): Int {
            // With no list set yet the picker shows no cells.
            return days?.size ?: 0
        }

        inner class DayHolder(row: View) : RecyclerView.ViewHolder(row) {
            val container: RelativeLayout = row.findViewById(R.id.dayLayoutContainer)
            val dayText: TextView = row.findViewById(R.id.day)
            val dayOfWeekText: TextView = row.findViewById(R.id.dayOfWeek)
            val selectionView: View = row.findViewById(R.id.selection)
        }
    }
}
