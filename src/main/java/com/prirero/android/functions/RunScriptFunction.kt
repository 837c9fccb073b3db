/*
 * Reads a script path and a params map from this function's parameters and runs the script through
 * the shared app-script executor. Any Exception is sent to ErrorReporter instead of being
 * propagated.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.CouchTyper
import o.DatadogUserInfoProvider
import o.ErrorReporter

class RunScriptFunction : PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        val parameters = getParameters()
        val filePath = parameters["path"]?.toString() ?: ""
        // A failed conversion is logged, and a null result falls back to an empty map.
        val params = CouchTyper.toMap<String, Any?>(parameters["params"], CouchTyper.FAIL.LOG) ?: emptyMap()

        try {
            val appScript = DatadogUserInfoProvider.appScriptsExecutor
            appScript.executeAppScript(filePath, params)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
