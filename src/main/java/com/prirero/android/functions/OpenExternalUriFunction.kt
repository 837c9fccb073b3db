/*
 * Opens the "uri" parameter, if present, by navigating along the custom-tab action with the parsed
 * Uri stored under ChromeCustomTabsNavigator's key.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.prirero.reraa17.R
import android.net.Uri
import androidx.core.os.bundleOf
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator

class OpenExternalUriFunction : PrireRoFunction() {
    companion object {
        const val uriParameter = "uri"
    }

    override fun execute(fragment: Fragment) {
        val param = parameters[uriParameter]
        if (param != null) {
            val controller = fragment.findNavController()
            // The parameter is cast to String, so a non-string value under "uri" throws
            // ClassCastException.
            controller.navigate(
                R.id.to_custom_tab,
                bundleOf(ChromeCustomTabsNavigator.URI_KEY to Uri.parse(param as String)),
                null,
                null
            )
        }
    }
}
