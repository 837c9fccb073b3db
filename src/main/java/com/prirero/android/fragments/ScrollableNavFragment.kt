/*
 * Base for navigation fragments that show a RecyclerView. While resumed, they smoothly scroll it
 * back to the first item when the active bottom navigation item is tapped again. onResume
 * registers the local broadcast receiver, and onPause unregisters it. Subclasses supply the list.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.recyclerview.widget.RecyclerView

import com.prirero.android.models.navdoc.NavDoc

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.ErrorReporter
import common.NavView

abstract class ScrollableNavFragment<ND : NavDoc, V: NavView<*, *>> : NavFragment<ND, V>() {

    /**
     * Scroll to top when tapped on already active bottom navigation item.
     */
    val scrollToTopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Failures are caught and reported so that a broadcast cannot crash the fragment.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                scrollToTop()
            } catch (e: Exception) {
                val msg = "Couldn't scroll to top triggered from broadcast"
                ErrorReporter.report(e, msg)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This action must match the one the bottom navigation broadcasts.
        val filter =
            IntentFilter("BottomNavigationNavFragment#TappedOnAlreadyActiveItem")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(scrollToTopReceiver, filter)
    }

    override fun onPause() {
        // Unregistering here pairs with onResume, so the receiver is never registered twice.
        val lbm: LocalBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        lbm.unregisterReceiver(scrollToTopReceiver)
        super.onPause()
    }

    private fun scrollToTop() {
        // TopSmoothScroller aligns item 0 to the list's start. Without a RecyclerView or layout
        // manager, nothing scrolls.
        val scroller = TopSmoothScroller(requireContext())
        scroller.setTargetPosition(0)
        (getRecyclerView()?.layoutManager)?.startSmoothScroll(scroller)
    }

    /**
     * Returns null when the fragment has no list yet.
     */
    protected abstract fun getRecyclerView(): RecyclerView?
}
