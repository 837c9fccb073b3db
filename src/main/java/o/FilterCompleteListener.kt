/*
 * Filter listener that starts a server search for the given fragment whenever filtering completes,
 * whatever the match count.
 */
package o

import android.widget.Filter
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.prirero.android.fragments.conversation.`NewMessageNavFragment$performSearchOnServer$1`

class FilterCompleteListener(
    private val fragment: NewMessageNavFragment
) : Filter.FilterListener {
    override fun onFilterComplete(count: Int) {
        `NewMessageNavFragment$performSearchOnServer$1`.searchOnServer(fragment)
    }
}
