package com.prirero.android.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.prirero.android.fragments.agenda.AgendaDayFragment
import com.prirero.android.fragments.agenda.AgendaProvider

/**
 * One page (AgendaDayFragment) for each enabled day of the agenda's calendar; the provider's
 * calendar indices map a page to its day.
 */
class AgendaViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val agendaProvider: AgendaProvider,
    private val isInOfflineMode: Boolean,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = agendaProvider.numberOfDays

    override fun getItem(position: Int): Fragment =
        AgendaDayFragment.newInstance(agendaProvider.calendarIndices!![position], isInOfflineMode)

    // Pages are rebuilt when the calendar changes, so the days they show stay current.
    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE

    /** The calendar (and the filters it waits for) arrived: the pages are built again. */
    fun onNavReady() {
        notifyDataSetChanged()
    }
}
