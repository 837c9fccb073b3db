/*
 * Forwards this function's parameters, or an empty map, to the shared app-script executor as
 * openDocument, reporting any exception instead of throwing it.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import o.ErrorReporter
import o.DatadogUserInfoProvider

class OpenDocumentFunction : PrireRoFunction() {

	override fun execute(mFrg: Fragment) {
		try {
			val scriptExecutor = DatadogUserInfoProvider.appScriptsExecutor

			scriptExecutor.executeAppScript("openDocument", parameters ?: emptyMap())
		} catch (e: Exception) {
			ErrorReporter.report(e)
		}
	}
}
