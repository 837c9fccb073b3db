package com.prirero.android.functions

import androidx.fragment.app.Fragment
import o.ErrorReporter
import o.ServiceLocator

class OpenDocumentFunction : PrireRoFunction() {

	override fun execute(mFrg: Fragment) {
		try {
			val scriptExecutor = ServiceLocator.appScriptsExecutor()

			scriptExecutor.executeAppScript("openDocument", parameters ?: emptyMap())
		} catch (e: Exception) {
			ErrorReporter.report(e)
		}
	}
}
