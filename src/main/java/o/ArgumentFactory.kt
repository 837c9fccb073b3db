package o

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator

/** The arguments of the custom-tab destination (R.id.to_custom_tab): the address to open. */
object ArgumentFactory {
    @JvmStatic
    fun create(url: String): Bundle = bundleOf(ChromeCustomTabsNavigator.URI_KEY to Uri.parse(url))
}
