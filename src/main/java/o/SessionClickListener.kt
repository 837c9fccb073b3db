package o

import android.view.View

/**
 * Every click, from any view, goes to ReplyEditText.send with the held editText.
 */
class SessionClickListener(
    private val editText: ReplyEditText
) : View.OnClickListener {

    override fun onClick(v: View) {
        ReplyEditText.send(editText)
    }

}
