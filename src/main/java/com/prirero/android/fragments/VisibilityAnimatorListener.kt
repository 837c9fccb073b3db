/*
 * Ties a text view's visibility to a show or hide animation. When showing, the view becomes
 * VISIBLE at the start so the animation can be seen. When hiding, it stays visible until the end,
 * then becomes GONE and loses its click listener.
 */
package com.prirero.android.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView

internal class VisibilityAnimatorListener(
    private val visible: Boolean,
    private val textView: TextView
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (visible) {
            textView.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!visible) {
            textView.visibility = View.GONE
            textView.setOnClickListener(null)
        }
    }
}
