/*
 * Closes the universal capture screen and then runs any follow-up functions listed in its
 * parameters, each against the same fragment.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.universalcapture.ui.container.UniversalCaptureFragment
import com.prirero.android.utils.RenderValues
import o.ErrorReporter
import common.FunctionSpec
import common.PathResolver

class HideUniversalCaptureFunction : PrireRoFunction() {
    override fun execute(root: Fragment) {
        // Does nothing unless the given fragment is the capture screen; any other root is ignored
        // without reporting.
        if (root !is UniversalCaptureFragment) return

        try {
            val context = RenderValues()
            val completion = parameters["completion"] as? List<String>
            // Each completion entry is resolved against a fresh RenderValues before being parsed
            // into a FunctionSpec; a missing or non-list completion yields no follow-ups.
            val functions = completion?.map { FunctionSpec.fromString(PathResolver.resolve(it, context)) }
                    ?: emptyList()
            // The back stack is popped before the follow-ups run, so they execute after the
            // capture screen is removed; an exception in either step is reported rather than
            // thrown, and any remaining follow-ups are skipped.
            NavHostFragment.findNavController(root).popBackStack()
            for (f in functions) {
                f.function().execute(root)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e, "Unable to pop backstack or execute functions")
        }
    }
}
