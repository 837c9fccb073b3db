package common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard from the given view (by default the activity's focused view). */
fun Activity?.hideKeyboard(view: View? = this?.currentFocus) {
    val token = (view ?: return).windowToken ?: return
    (this?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(token, 0)
}
