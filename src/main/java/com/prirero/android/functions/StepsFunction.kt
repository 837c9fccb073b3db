/*
 * Bridges an app-script request for step counts to GoogleFitStepCounter and sends the counts back
 * by running an app script. execute first triggers the activity-recognition or fitness permission
 * request when needed, without waiting for the answer, then reads the shared parameters map. A
 * "list" parameter selects the batch path: each window is fetched concurrently on the given scope
 * and dispatcher, and the gathered maps go to one callback script. Otherwise a single
 * from/to/callback triple is read through a StepCounter.Callback and reported by reportSteps.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.models.AppScriptInfo
import app.GoogleFitStepCounter
import app.StepCounter
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.VitalLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class StepsFunction(
    private val scope: CoroutineScope = DatadogUserInfoProvider.scope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        fragment.activity?.also {
            // Check for permissions
            if (!GoogleFitStepCounter.isActivityRecognitionGranted(it)) {
                GoogleFitStepCounter.requestActivityPermission(it)
            } else {
                val fitnessOptions = GoogleFitStepCounter.buildFitnessOptions()
                if (!GoogleFitStepCounter.hasPermissions(it, fitnessOptions)) {
                    GoogleFitStepCounter.requestPermissions(it, fitnessOptions)
                }
            }
        }

        // Values must already be Int, and the callback a String; the safe casts turn any other
        // type into null, so such a request does nothing. When list is present, the top-level
        // from, to and callback are ignored.
        parameters?.let { p ->
            val from = p[FROM_PARAM] as? Int
            val to = p[TO_PARAM] as? Int
            val callback = p[CALLBACK_PARAM] as? String
            val list = p[LIST_PARAM] as? List<Map<String, Any>>

            if (list != null) {
                // supervisorScope keeps one failed getSteps from cancelling the other windows;
                // each failure surfaces only at its await below.
                scope.launch(dispatcher) { supervisorScope {
                    val deferredValues = mutableListOf<Deferred<Map<String, Any>>>()
                    for (params in list) {
                        val windowFrom = params[FROM_PARAM] as? Int
                        val windowTo = params[TO_PARAM] as? Int

                        // Windows missing either bound are skipped, e.g. three entries with the
                        // second lacking "to" yield two requests.
                        if (windowFrom != null && windowTo != null) {
                            val deferredResult = async {
                                GoogleFitStepCounter.getSteps(windowFrom.toLong(), windowTo.toLong())
                            }
                            deferredValues.add(deferredResult)
                        }
                    }
                    val results = mutableListOf<Map<String, Any>>()
                    for (deferredValue in deferredValues) {
                        // Awaiting in list order keeps results in window order; a failed window is
                        // reported and left out, so results can be shorter than the requests.
                        try {
                            results.add(deferredValue.await())
                        } catch (e: Exception) {
                            ErrorReporter.report(e)
                        }
                    }
                    // Only the first entry's callback is used for the whole batch; a missing one
                    // becomes an empty path.
                    reportStepsBatch(list.first()[CALLBACK_PARAM] as? String ?: "", results)
                } }
            } else if (from != null && to != null && callback != null) {

                collectNumberOfSteps(from.toLong(), to.toLong(), callback)
            }
        }
    }

    private fun collectNumberOfSteps(startTime: Long, endTime: Long, appScriptPath: String) {
        GoogleFitStepCounter.readSteps(AppContextHolder.context, startTime, endTime,
            object : StepCounter.Callback {
                override fun onValueReady(result: Int) {
                    reportSteps(result, startTime, endTime, appScriptPath)
                }

                override fun onValueError(errorMessage: String?) {
                    // Errors without a message are dropped without logging.
                    errorMessage?.let { VitalLogger.warn("StepsFunction", it) }
                }
            }
        )
    }

    /**
     * Times are sent as the Long values passed in, e.g. 500 steps over 1000..2000 gives
     * {steps=500, from=1000, to=2000}.
     */
    private fun reportSteps(numOfSteps: Int, startTime: Long, endTime: Long, appScriptPath: String) {
        val resultBundle = mapOf(
            STEPS_PARAM to numOfSteps,
            FROM_PARAM to startTime,
            TO_PARAM to endTime
        )
        DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(AppScriptInfo(appScriptPath, resultBundle))
    }

    internal fun reportStepsBatch(appScriptPath: String, results: List<Map<String, Any>>) {
        DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(AppScriptInfo(appScriptPath, listParams = results), onError = { error -> ErrorReporter.report(error) })
    }

    companion object {
        const val STEPS_PARAM = "steps"
        const val FROM_PARAM = "from"
        const val TO_PARAM = "to"
        const val LIST_PARAM = "list"
        const val CALLBACK_PARAM = "callback"
    }
}
