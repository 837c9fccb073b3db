/*
 * Runs an app script and takes the first NoteParentInfo its flow emits; firstOrNull stops
 * collecting after that value and yields null if the flow ends empty, in which case nothing else
 * happens.
 */
package o

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notes.model.NoteParentInfo
import kotlinx.coroutines.flow.*

class LoadNoteParentLambda(
    private val appScriptInfo: AppScriptInfo,
    private val noteNav: NoteNavPresenter,
) {
    suspend operator fun invoke() {
        val executor = AppScriptsExecutorProvider.appScriptsExecutor()

        val parentInfo = executor.executeAppScriptFlow<NoteParentInfo>(appScriptInfo)
            .firstOrNull()

        if (parentInfo != null) {
            // The loaded info is reported to NoteNavPresenter before the UI decides to hide or
            // show the parent, whichever branch follows.
            NoteNavPresenter.onParentInfoLoaded(parentInfo)
            if (noteNav.document.hideSessionLink()) {
                noteNav.ui()!!.removeNoteParent()
            } else {
                noteNav.ui()!!.showNoteParent(parentInfo.title, parentInfo.actions)
            }
        }
    }
}
