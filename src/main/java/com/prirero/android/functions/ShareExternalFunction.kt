/*
 * Hands the map stored under "params" to ShareHelper for an external share from the fragment. A
 * missing or non-map value does nothing, and exceptions go to ErrorReporter.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.ShareHelper
import o.ErrorReporter

class ShareExternalFunction : PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        try {
            val params = getParameters()
            val param = params["params"] as? Map<String, Any>
            param?.let { ShareHelper().shareExternal(fragment, it) }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
