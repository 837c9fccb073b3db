package o

import android.view.View

/**
 * Every click, from any view, goes to ReplyEditText.write with the held editText.
 */
class SessionClickListener(
    private val editText: ReplyEditText
) : View.OnClickListener {

    override fun onClick(v: View) {
        ReplyEditText.write(editText)
    }

}
