/*
 * A Filter that produces empty results and publishes nothing, so running it changes no displayed
 * data.
 */
package com.prirero.android.modules.meeting

import android.widget.Filter

class NewMeetingNavUiFilter internal constructor() : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults()

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
    }
}
