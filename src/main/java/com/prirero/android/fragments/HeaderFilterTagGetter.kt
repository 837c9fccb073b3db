/*
 * Function object that returns a view's tag, or null when none is set.
 */
package com.prirero.android.fragments

import android.view.View

internal object HeaderFilterTagGetter : (View) -> Any? {
    override fun invoke(view: View): Any? {
        return view.tag
    }
}
