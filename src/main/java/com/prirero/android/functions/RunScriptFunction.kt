package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.CouchTyper
import o.AppScriptsExecutorProvider
import o.ErrorReporter

class RunScriptFunction : PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        val parameters = getParameters()
        val filePath = parameters["path"]?.toString() ?: ""
        val params = CouchTyper.read(parameters["params"], CouchTyper.FAIL.LOG) ?: emptyMap()

        try {
            val appScript = AppScriptsExecutorProvider.getAppScriptsExecutor()
            appScript.executeAppScript(filePath, params)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
