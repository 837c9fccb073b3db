/*
 * Shows a carousel of slides built from a navigation document and loads the slide data from the
 * document's source when none is held yet. onCreateView creates a CarouselNavPresenter as the nav
 * view. It then either shows the stored mData through displaySlides or starts a coroutine that may
 * wait, collects a load flow, stores each result in mData and passes it to SlidesCallback. The
 * pager page is kept in mPagerPosition, saved across instance state and applied after each data
 * refresh.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.google.android.material.snackbar.Snackbar
import com.prirero.android.R
import com.prirero.android.models.ds.sourceLoader
import com.prirero.android.models.navdoc.NavDoc

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach

import o.CarouselNavPresenter

class CarouselNavFragment : NavFragment<NavDoc, CarouselNavPresenter>() {

    /**
     * Page index passed to showPage on every displaySlides call; setPosition and restored state
     * change it.
     */
    protected var mPagerPosition: Int = 0

    /**
     * Null means nothing has loaded yet, so onCreateView starts a load instead of showing slides.
     */
    protected var mData: List<Map<String, Any?>>? = null

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("pager_position", mPagerPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // getInt gives 0 when the key is missing, so the pager starts on the first page.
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

        // The presenter becomes navView before any step below reads navView.
        val adapter = CarouselNavPresenter(this, navDoc, rootView)
        navView = adapter

        val slidesData = mData
        if (slidesData == null) {
            // No slides yet: show the loader and load them from the source
            navView!!.showLoading()

            // The job runs only while the view lifecycle is at least started.
            sourceLoaderJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // Without a source loader the coroutine ends and loads nothing.
                val sourceLoader = navDoc!!.sourceLoader ?: return@launchWhenStarted

                // Only the home screen waits, and only when the preload manager asks for it; the
                // wait is in milliseconds.
                if (isHome && sourceLoader.delayedPreloadManager.shouldDelayPreload()) {
                    val wait = sourceLoader.configurationManager.loadDelayMillis()
                    delay(wait)
                }

                val sourceFlow = sourceLoader.load<List<Map<String, Any>>>(isHome)

                // Each emission is kept in mData, so a recreated view shows it without loading
                // again.
                val loadFlow = sourceFlow?.onEach { sourceData ->
                    mData = sourceData
                }?.catch {
                    // A failed load shows the network error
                    navView?.getRootView()?.let {
                        Snackbar.make(it, trHelper.translate("general.network_error"), Snackbar.LENGTH_SHORT).show()
                    }
                }

                // A null emission is shown as an empty slide list.
                loadFlow?.asLiveData()?.observe(viewLifecycleOwner) { SlidesCallback(this@CarouselNavFragment).showSlides(it.orEmpty()) }
            }
        } else {
            displaySlides(slidesData)
        }

        return navView!!.getRootView()
    }

    override fun onReloadTriggered() {
        navDoc!!.sourceLoader?.reload()
    }

    /**
     * The adapter gets its data and is notified before showPage, so the stored index refers to the
     * new pages.
     */
    fun displaySlides(slidesData: List<Map<String, Any?>>?) {
        mData = slidesData
        val carouselView = navView!!
        val position = mPagerPosition
        val slidesAdapter = carouselView.pagerAdapter
        slidesAdapter.pageData = slidesData.orEmpty()
        slidesAdapter.notifyDataSetChanged()
        carouselView.showPage(position)
    }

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
