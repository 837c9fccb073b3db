/*
 * Shows a conversation's details screen and lets the user rename the conversation from a toolbar
 * save button. onCreateView wraps the inflated layout in a ConversationDetailsController. It
 * connects the controller's can-save callback to the save item and loads participants in a
 * coroutine tied to the view. The callback reads the lateinit saveDetailsMenuItem, so setNavMenu
 * must have run before the controller reports a change, or the access throws. searchRecipients
 * runs an app script and maps its first emitted list to Recipient objects.
 */
package com.prirero.android.fragments.conversation

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.prirero.reraa17.R
import com.prirero.android.fragments.BaseConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

import common.hideKeyboard
import o.ConversationDetailsController
import o.DatadogUserInfoProvider

class ConversationDetailsNavFragment : BaseConversationNavFragment<MessageNavDoc, ConversationDetailsController>() {
    companion object {
        private const val EXTRA_NAV_DOC = "ConversationDetailsNavFragment#NavDoc"
    }

    private val contrastModeHelper: ContrastModeHelper = DatadogUserInfoProvider.contrastModeHelper
    override fun setTitle() {
        super.setTitle(trHelper.translate("conversation_nav.details.title"))
    }

    private lateinit var saveDetailsMenuItem: MenuItem
    override fun setNavMenu() {
        // The item is added with group, id and order all zero. It starts hidden below and only
        // ever shows its custom action view.
        saveDetailsMenuItem = toolbar!!.menu.add(0, 0, 0, "Save")
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_toolbar_button, null)
        val itemImage = view.findViewById<ImageView>(R.id.navIcon)

        val outValue = TypedValue()
        val theme = requireContext().theme
        theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        view.setBackgroundResource(outValue.resourceId)

        // A non-default contrast appearance uses the contrast Primary color. Otherwise the
        // navigation_bar.title.font_color directive is used, falling back to white when it cannot
        // be parsed.
        val fontColor = if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default)
            contrastModeHelper.colorOr(ContrastModeColor.Primary)
        else
            ThemeHelper.getInstance().parseColorOrDefault(navThemeDirectives.path("navigation_bar").path("title").path("font_color").asText(), Color.WHITE)
        // SRC_ATOP tints only the icon's drawn pixels with fontColor and keeps the icon's
        // transparency.
        itemImage.setColorFilter(fontColor,PorterDuff.Mode.SRC_ATOP)
        itemImage.setImageDrawable(resources.getDrawable(R.drawable.vector_done))

        saveDetailsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        saveDetailsMenuItem.actionView = view
        // Saves the edited chat name, then hides the keyboard
        saveDetailsMenuItem.actionView?.setOnClickListener {
            val newName = navView!!.binding.renameText.editText.text.toString()
            // The nav doc's chatName is set before the rename action is sent, and the action
            // receives the same text under the "chat_name" key.
            navView!!.navDoc.chatName = newName
            val renameChatRoom = navView!!.navDoc.actions.renameChatRoom
            navView!!.executeAction(renameChatRoom, "chat_name", newName)
            navView!!.binding.renameText.setText(newName)
            activity.hideKeyboard(navView!!.binding.renameText)
            navView!!.binding.renameText.clearFocus()
        }
        saveDetailsMenuItem.isVisible = false
    }

    /**
     * The parent's view name gets a suffix, so a parent name "rooms" yields "rooms/details".
     */
    override val viewName: String get() = super.viewName + "/details"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateFragmentView(inflater, container, R.layout.rooms_nav_details) as ViewGroup
        navView = ConversationDetailsController(this, navDoc!!, view)
        navView!!.listener = object : ConversationDetailsController.CanSaveListener {
            override fun onCanSaveChanged(alwaysVisible: Boolean) {
                // The save item shows when alwaysVisible is true or the field holds non-whitespace
                // text. For example, "  " with alwaysVisible false hides it.
                saveDetailsMenuItem.isVisible = alwaysVisible || navView!!.binding.renameText.editText.text.toString().isNotBlank()
            }
        }
        // The launch runs in the view lifecycle scope, so it is cancelled when the fragment's view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            navView!!.refreshParticipants()
        }
        return view
    }

    override fun onReloadTriggered() {
        // A reload refreshes only the participants. The typed name and the save item are left as
        // they are.
        navView!!.refreshParticipants()
    }

    /** The people the participants' search finds for the typed text, to add to the conversation. */
    suspend fun searchRecipients(searchTerm: String): List<Recipient> =
        DatadogUserInfoProvider.appScriptsExecutor
            .executeAppScriptFlow<List<Map<String, Any?>>>(AppScriptInfo("chats/participants_search", mapOf("searchTerm" to searchTerm)))
            .firstOrNull().orEmpty().map { Recipient(it, navDoc!!.mustacheTemplates) }

    override fun providesOptionsMenu(): Boolean = true
}
