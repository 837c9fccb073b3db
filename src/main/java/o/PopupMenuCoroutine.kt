/*
 * Shows a popup menu of actions for one participant. First it runs the
 * "business-cards/request-states" script as a flow, and StatesCollector and StatesErrorHandler
 * write their verdict into a shared BooleanRef. Only after the flow completes is the menu built,
 * so that flag decides whether the add-to-contacts item is visible. Item clicks go back to the
 * controller with the peer id.
 */
package o

import android.view.View
import android.widget.PopupMenu
import com.prirero.android.models.AppScriptInfo
import com.prirero.reraa17.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.catch
import android.view.ContextThemeWrapper
import app.MustacheHelper

class PopupMenuCoroutine(
    private val peerId: String,
    private val controller: ParticipantActionsController,
    private val firstName: String,
    private val anchor: View
) {

    suspend fun invoke() {
        // Starts true, so the item stays visible unless the collector or the error handler clears
        // it.
        val enabled = Ref.BooleanRef()
        enabled.element = true
        val appScriptInfo = AppScriptInfo("business-cards/request-states", mapOf("peerIds" to arrayOf(peerId)))
        // catch sits upstream of collect, so only errors from the script flow reach
        // StatesErrorHandler; an exception thrown inside StatesCollector propagates.
        controller.appScriptsExecutor
            .executeAppScriptFlow<Map<String, Any>>(appScriptInfo)
            .catch { StatesErrorHandler(enabled).invoke() }
            .collect(StatesCollector(enabled, peerId))
        val openProfileTitle = MustacheHelper.render(
            controller.resources.translate("video_calls.labels.open_profile"),
            mapOf("fname" to firstName)
        )
        val themedContext = ContextThemeWrapper(anchor.context, R.style.videoCallPaxPopupMenuStyle)
        val menu = PopupMenu(themedContext, anchor)
        menu.inflate(R.menu.video_call_pax)
        menu.setForceShowIcon(true)
        // Safe calls skip items the menu resource does not contain.
        menu.menu.findItem(R.id.show_profile)?.title = openProfileTitle
        menu.menu.findItem(R.id.business_cards)?.title =
            controller.resources.translate("video_calls.labels.add_to_contacts")
        menu.menu.findItem(R.id.send_message)?.title =
            controller.resources.translate("video_calls.labels.send_message")
        // Set after collection has finished, so it reflects the last state emitted.
        menu.menu.findItem(R.id.business_cards)?.isVisible = enabled.element
        // Returns true for every item, marking the click handled; unknown ids do nothing.
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.business_cards -> controller.sendBusinessCardRequest(peerId)
                R.id.send_message -> controller.sendMessage(peerId)
                R.id.show_profile -> controller.openProfile(peerId)
            }
            true
        }
        // Both listeners are cleared on dismiss, releasing the lambdas that capture the
        // controller.
        menu.setOnDismissListener { popup ->
            popup.setOnMenuItemClickListener(null)
            popup.setOnDismissListener(null)
        }
        menu.show()
    }
}
