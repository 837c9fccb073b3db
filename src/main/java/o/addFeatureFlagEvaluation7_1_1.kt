/*
 * A no-argument callback that first sets flag to false through addFeatureFlagEvaluation, then
 * passes changed.read() and the app script stored in info to onResult.
 */
package o

import com.prirero.android.models.AppScriptInfo
import kotlin.jvm.internal.Lambda

internal class `addFeatureFlagEvaluation$7$1$1`(
    private val onResult: (String, AppScriptInfo) -> Unit,
    private val changed: onContextChanged,
    private val info: onContextChanged.IconCompatParcelizer,
    private val flag: `RowKt$DefaultRowMeasurePolicy$1`<Boolean>,
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        // Clear the flag, then pass the action and its app script on
        addFeatureFlagEvaluation.RemoteActionCompatParcelizer(flag, false)
        // If onResult throws, the flag has still been cleared.
        onResult(
            changed.read(),
            info.RemoteActionCompatParcelizer,
        )
    }
}
