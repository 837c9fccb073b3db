package com.prirero.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.prirero.android.R
import com.prirero.android.models.navdoc.NavDoc

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach

import shared.CarouselNavView

class CarouselNavFragment : NavFragment<NavDoc, CarouselNavView>() {

    protected var mPagerPosition: Int = 0

    protected var mData: List<Map<String, Any>>? = null

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onCreate.
        outState.putInt("pager_position", mPagerPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restored here, before onCreateView, so displaySlides reapplies it.
            mPagerPosition = savedInstanceState.getInt("pager_position")
        }
    }

    override fun onStart() {
        super.onStart()

        view!!.tag = WITH_PAGER_TAG
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val rootView = inflateFragmentView(
            inflater, container, R.layout.fragment_carousel_nav,
        )

        val adapter = CarouselNavView(this, navDoc, rootView)
        navView = adapter

        // mData outlives the view, so a recreated view shows the cached slides at once and does
        // not load again.
        val slidesData = mData
        if (slidesData == null) {
            // No slides yet: show the loader and load them from the source
            navView!!.showLoading()

            sourceLoaderJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                val sourceLoader = navDoc!!.sourceLoader ?: return@launchWhenStarted

                // Only the home fragment waits, and only while a delayed preload is pending.
                if (isHome && sourceLoader.delayedPreloadManager.hasDelayedPreload()) {
                    val wait = sourceLoader.configurationManager.preloadDelayMillis()
                    delay(wait)
                }

                val sourceFlow = sourceLoader.load<List<Map<String, Any>>>()

                val loadFlow = sourceFlow?.onEach { sourceData ->
                    mData = sourceData
                }?.catch {
                    // Errors are not handled here
                }

                // Observing with viewLifecycleOwner stops updates once this view is destroyed.
                loadFlow?.asLiveData()?.observe(viewLifecycleOwner) { onSourceLoaded(it) }
            }
        } else {
            displaySlides(slidesData)
        }

        return navView!!.getRootView()
    }

    override fun onReloadTriggered() {
        navDoc!!.sourceLoader?.reload()
    }

    protected fun displaySlides(slidesData: List<Map<String, Any>>?) {
        mData = slidesData
        val carouselView = navView!!
        val position = mPagerPosition
        val slidesAdapter = carouselView.slidesAdapter
        slidesAdapter.slides = slidesData
        slidesAdapter.notifyDataSetChanged()
        // Set the position after notifyDataSetChanged so the adapter already holds the slides it
        // points into.
        carouselView.setCurrentPosition(position)
    }

    /**
     * Only stores the index; the next displaySlides applies it.
     */
    fun setPosition(position: Int) {
        mPagerPosition = position
    }

    companion object {
        /**
         * Tag set on the fragment's view.
         */
        const val WITH_PAGER_TAG = "with_pager"
    }
}
