/*
 * Builds a horizontal strip of text-button filters for the event list and reports which one the
 * user picks. On construction, every button is created in a fixed order, coloured from the current
 * theme, tagged with its FilterType and wired to one shared click listener; the TESTING button is
 * then hidden and ALL is marked selected. A click stores the new selectedFilter and refreshes each
 * button's selected state, which switches the state-list colours and backgrounds. It then notifies
 * the FilterListener, while a repeat tap on the selected filter does nothing. A nested runnable
 * writes the app's installation profile when run.
 */
package com.prirero.android.eventlist.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.profileinstaller.ProfileInstaller
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.EventTheme
import com.prirero.reraa17.R
import java.util.ArrayList
import androidx.core.content.ContextCompat
import o.TrHelper

class EventListFilterLayout : LinearLayout {


    enum class FilterType {
        ALL, TESTING, ONGOING, FUTURE, PAST
    }
    /**
     * Holds the buttons in creation order; addFilters fills it and updateSelection walks it, so it
     * must be filled before updateSelection runs.
     */
    private var filterViews: ArrayList<TextView>? = null

    // Click handling
    private var selectedFilter: FilterType? = null
    /**
     * One instance is shared by every button, and it reads the clicked view's tag to learn which
     * filter was chosen.
     */
    private var clickListener: FilterClickListener = FilterClickListener()

    // Listener
    private var listener: FilterListener? = null

    /**
     * Each constructor calls setUp, so the buttons exist whether the view is built in code or
     * inflated from XML.
     */
    constructor(context: Context) : super(context) { setUp() }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { setUp() }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setUp() }

    fun setListener(listener: FilterListener?) {
        this.listener = listener
    }

    private fun setUp() {
        // It is reassigned before any button is added, so every button receives this same
        // instance.
        clickListener = FilterClickListener()

        // Take the theme from the ThemeHelper
        val theme = ThemeHelper.getInstance().requireTheme()

        // Add the filters
        addFilters(theme)

        // The TESTING button is created but hidden; GONE also removes it from layout, and the
        // lookup matches the enum tag by equals.
        findViewWithTag<View>(FilterType.TESTING)?.apply { visibility = View.GONE }

        // ALL is selected by default, so its button is marked selected and tapping it again does
        // not notify the listener.
        selectedFilter = FilterType.ALL
        updateSelection()

        // Set the default style values
        gravity = Gravity.CENTER_VERTICAL
        // Start padding is 16dp converted with the system display density; for example a density
        // of 2.0 gives 32px.
        setPadding((16 * Resources.getSystem().displayMetrics.density).toInt(), 0, 0, 0)
    }

    private fun addFilters(theme: EventTheme) {
        filterViews = ArrayList()

        // Create in order - ALL, TESTING, ONGOING, FUTURE, PAST

        addFilter(FilterType.ALL, "eventslist.filters.all", theme)

        addFilter(FilterType.TESTING, "eventslist.filters.testing", theme)

        addFilter(FilterType.ONGOING, "eventslist.filters.ongoing", theme)

        addFilter(FilterType.FUTURE, "eventslist.filters.future", theme)
        addFilter(FilterType.PAST, "eventslist.filters.past", theme)
    }

    private fun addFilter(type: FilterType, textKey: String, theme: EventTheme) {
        val button = TextView(context)
        button.isAllCaps = false

        // The label comes from a translation key, and the same text also serves as the content
        // description for accessibility.
        val text = TrHelper.getInstance().translate(textKey)

        button.apply {
            this.setText(text)
            setContentDescription(text)
        }

        // The tag carries the FilterType that onClick, updateSelection and the TESTING lookup all
        // rely on.
        button.tag = type
        button.setOnClickListener(clickListener)


        // Text color: themed when selected, primary text color otherwise
        val textColor = ThemeHelper.getInstance()
                .parseColorOrDefault(theme.activationScreens.path("button").path("title")
                .path("font_color").asText(),
                        Color.WHITE)
        // This colour applies whenever the button is not selected.
        val disabledTextColor = ContextCompat.getColor(context, R.color.theme_primary_text)
        // A ColorStateList uses the first spec that matches, so state_selected must come before
        // the WILD_CARD catch-all, or every state would get the fallback colour.
        val textColorStates = arrayOf(intArrayOf(android.R.attr.state_selected), StateSet.WILD_CARD)
        val textColorList = intArrayOf(textColor, disabledTextColor)
        button.setTextColor(ColorStateList(textColorStates, textColorList))

        // Set normal background
        val bg = StateListDrawable()
        // Reads the theme's selectableItemBackground as the unselected background; recycle
        // releases the TypedArray once the drawable is taken.
        val attrs = intArrayOf(android.R.attr.selectableItemBackground)
        val ta = context.obtainStyledAttributes(attrs)
        val background = ta.getDrawable(0)
        ta.recycle()


        // Selected background
        val accentColorFallback = ContextCompat.getColor(context, R.color.theme_accent)
        val selectedAccentColor = ThemeHelper.getInstance()
                .parseColorOrDefault(theme.activationScreens
                .path("button").path("background_color").asText(), accentColorFallback)

        val buttonBackground = context.resources.getDrawable(R.drawable.background_event_list_filter_button_selected)

        // SRC_ATOP tints the selected shape with the theme's button colour while keeping the
        // drawable's own alpha outline.
        buttonBackground.setColorFilter(selectedAccentColor, PorterDuff.Mode.SRC_ATOP)

        // The same ordering rule applies as for the text colours, and the 200 ms exit fade smooths
        // the change when a button loses selection.
        bg.addState(intArrayOf(android.R.attr.state_selected), buttonBackground)
        bg.addState(StateSet.WILD_CARD, background)
        bg.setExitFadeDuration(200)
        button.background = bg

        // Zeroing elevation and translationZ keeps the buttons flat, with no shadow.
        button.elevation = 0f
        button.translationZ = 0f

        // Style the layout params
        val blp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The buttons are spaced by a 10dp right margin; for example a density of 3.0 gives 30px.
        blp.rightMargin = (10 * Resources.getSystem().displayMetrics.density).toInt()

        // Text Style
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        button.layoutParams = blp

        addView(button)
        // The !! holds here because addFilters assigns the list before calling this.
        filterViews!!.add(button)
    }

    inner class FilterClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // The cast needs every view that uses this listener to carry a FilterType tag, which
            // addFilter sets.
            val type = v.tag as FilterType

            val wasSelected = selectedFilter == type

            // A re-tap on the current filter is ignored, so the listener hears only real changes.
            if (wasSelected)
                return

            selectedFilter = type

            // Selection is redrawn before the callback, so the listener already sees the new state
            // on screen.
            updateSelection()

            // With no listener set, the selection still changes, but nothing is notified.
            if (listener != null)
                listener!!.onFilterSelected(type)
        }
    }

    private fun updateSelection() {
        for (v in filterViews!!) {
            // Tags are distinct enum values, so exactly one button ends up selected, including the
            // hidden TESTING one when it is chosen.
            v.isSelected = v.tag == selectedFilter
        }
    }

    interface FilterListener {

        /**
         * Called only when the selection moves to a different filter, after the buttons have been
         * updated.
         */
        fun onFilterSelected(type: FilterType)
    }

    /**
     * Writes the app's installation profile for the given context.
     */
    class InstallerRunnable(@JvmField var context: Context) : Runnable {
        /**
         * The context is kept until run, and the profile write happens on whichever thread
         * executes this runnable.
         */
        override fun run() {
            ProfileInstaller.writeProfile(context)
        }

    }

}
