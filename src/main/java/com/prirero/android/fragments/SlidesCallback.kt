package com.prirero.android.fragments

/**
 * Function-typed wrapper so a loaded slide list can be passed straight to the fragment.
 */
internal class SlidesCallback(private val fragment: CarouselNavFragment) :
    (List<Map<String, Any?>>) -> Unit {
    override fun invoke(list: List<Map<String, Any?>>) {
        showSlides(list)
    }

    // Updates the fragment with the list of slides
    fun showSlides(slides: List<Map<String, Any?>>) {
        fragment.displaySlides(slides)
    }
}
