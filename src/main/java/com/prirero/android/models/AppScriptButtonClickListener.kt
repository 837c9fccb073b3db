/*
 * Handles a click on an app-script button. When the button's action has a non-empty path and
 * non-null params, the listener detaches itself, runs the action as a flow on a shared scope, and
 * passes the flow's first value to OnResult. A list becomes replacement buttons, and a map may
 * update this button's label and icon. The listener is reattached after an error, after no result,
 * or 500 ms after a result. Otherwise the click runs appScriptInfo directly.
 */
package com.prirero.android.models

import android.text.TextUtils
import android.view.View
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.ErrorReporter

class AppScriptButtonClickListener(
    private val appScriptInfo: AppScriptInfo? = null,
    private val blockInfo: BlockInfo<*, *>? = null,
    private val appScriptButton: AppScriptButton? = null,
    private val viewHolder: BlockCreator.BlockViewHolder? = null,
    private val listener: OnResult? = null
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            // Safe calls turn a missing button, action or path into null, which TextUtils.isEmpty
            // treats as empty.
            val path = appScriptButton?.action?.path
            if (!TextUtils.isEmpty(path)) {
                if (appScriptButton?.action?.params != null) {
                    // Detaching before the launch stops a second tap from starting a parallel run
                    // of the same action.
                    v.setOnClickListener(null)
                    // launch returns at once, so onClick finishes before the script produces a
                    // result.
                    DatadogUserInfoProvider.scope.launch {
                        DatadogUserInfoProvider.appScriptsExecutor.executeAppScriptFlow<Any>(appScriptButton.action)
                            .catch {
                                // catch handles the error and completes the flow without emitting.
                                // firstOrNull then yields null, so the elvis branch below also
                                // reattaches the listener.
                                listener?.onError(it, viewHolder, blockInfo)
                                v.setOnClickListener(this@AppScriptButtonClickListener)
                            }
                            .firstOrNull()
                            ?.let {
                                val mapper = ObjectMapperFactory.getMapper()
                                when(it) {
                                    is List<*> -> {
                                        // A JSON array of two objects, for example, becomes two
                                        // AppScriptButton entries, which are handed on as the new
                                        // actions.
                                        val result = mapper.convertValue(it, object : TypeReference<List<AppScriptButton>>() {})
                                        listener?.onSuccess(viewHolder, appScriptButton, blockInfo, result)
                                    }
                                    is Map<*, *> -> {
                                        // A map result mutates this button in place. Only string
                                        // label and icon_url values are applied, and the listener
                                        // receives an empty action list.
                                        val map = mapper.convertValue(it, object : TypeReference<Map<String, Any?>>() {})
                                        (map["label"] as? String)?.let { label -> appScriptButton.label = label }
                                        (map["icon_url"] as? String)?.let { url -> appScriptButton.iconUrl = url }
                                        listener?.onSuccess(viewHolder, appScriptButton, blockInfo, emptyList())
                                    }
                                }
                                // Reattach the click listener once the result has been applied
                                v.postDelayed({ v.setOnClickListener(this@AppScriptButtonClickListener) }, 500)
                            }
                            ?: v.setOnClickListener(this@AppScriptButtonClickListener)
                    }
                    // Returning here skips the appScriptInfo path, even if the launched flow later
                    // fails.
                    return
                }
            }

            // Reached when the path is empty or the params are null.
            if (appScriptInfo != null) {
                DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(appScriptInfo)
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously in onClick land here. Flow failures go to
            // onError instead.
            ErrorReporter.report(e)
        }
    }

    /**
     * Used only by the flow path. Running appScriptInfo reports no result through it.
     */
    interface OnResult {
        fun onSuccess(viewHolder: BlockCreator.BlockViewHolder?, action: AppScriptButton, blockInfo: BlockInfo<*, *>?, actions: List<AppScriptButton>): Unit
        fun onError(error: Throwable, viewHolder: BlockCreator.BlockViewHolder?, blockInfo: BlockInfo<*, *>?): Unit
    }
}
