package common

import android.view.View

/** Runs the action when the view is tapped. */
fun View.click(action: (View) -> Unit) = setOnClickListener(action)
