/*
 * Shows a dialog that lists the stored accounts and installed events, each with a delete icon. The
 * two observer properties rebuild their containers from scratch on every list they receive. The
 * init block passes them to the view model's accounts and installedEvents, and onDismiss passes
 * the same instances to a second method. Deleting an account asks for confirmation, then updates
 * the view model and closes the dialog. Deleting an event opens RemoveInstalledEventDialog in the
 * host activity.
 */
package app

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.reraa17.R
import o.`FontFamilyResolverImpl$createDefaultTypeface$1`
import o.`OnRemeasuredModifierKt$onSizeChanged$$inlined$debugInspectorInfo$1`
import o.dispatchToOnItemTouchListeners
import o.setInitialPrefetchItemCount

class ManageAccountsDialog(
    private val viewModel: EventListViewModel,
    context: Context
) : setInitialPrefetchItemCount(context), DialogInterface.OnDismissListener {

    private lateinit var contentView: View
    private val strings = Localization.getInstance()

    private lateinit var accountsContainer: LinearLayout
    private lateinit var eventsContainer: LinearLayout
    private lateinit var toolbar: Toolbar
    /**
     * Holds each event row under its eid joined directly to its pid.
     */
    private val eventViews = mutableMapOf<String, View>()

    // Rebuilds one row per stored account whenever the account list changes
    private val accountsObserver = `FontFamilyResolverImpl$createDefaultTypeface$1`<List<DBAccount>> { list ->
        accountsContainer.removeAllViews()
        // A null list throws NullPointerException here.
        for (account in list!!) {
            val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(2131624351, null)
            val name = view.findViewById<TextView>(R.id.account)
            val trash = view.findViewById<ImageView>(R.id.trash)
            // Putting the account name in the description lets accessibility services tell the
            // trash icons apart.
            trash.contentDescription = "delete ${account.name}"
            trash.setColorFilter(
                `OnRemeasuredModifierKt$onSizeChanged$$inlined$debugInspectorInfo$1`.AudioAttributesCompatParcelizer(this.context, 2131099794),
                PorterDuff.Mode.MULTIPLY
            )
            name.text = account.name
            // The lambda captures this row's view and account, so removeAccount later removes
            // exactly this row.
            trash.setOnClickListener { confirmDelete(this, view, account) }
            accountsContainer.addView(view)
        }
    }

    /**
     * The observers must stay the same objects that init passed in, which is why they are
     * properties and not fresh lambdas.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.accounts.AudioAttributesCompatParcelizer(accountsObserver)
        viewModel.installedEvents.AudioAttributesCompatParcelizer(eventsObserver)
    }

    // Rebuilds one row per installed event whenever the event list changes
    private val eventsObserver = `FontFamilyResolverImpl$createDefaultTypeface$1`<List<PrireRoEvent>> { list ->
        eventsContainer.removeAllViews()
        for (event in list!!) {
            val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(2131624352, null)
            val name = view.findViewById<TextView>(R.id.event_name)
            val info = view.findViewById<TextView>(R.id.info)
            val lastSynced = view.findViewById<TextView>(R.id.info2)
            val deleteButton = view.findViewById<ImageView>(R.id.trash)

            deleteButton.setColorFilter(
                `OnRemeasuredModifierKt$onSizeChanged$$inlined$debugInspectorInfo$1`.AudioAttributesCompatParcelizer(this.context, 2131099794),
                PorterDuff.Mode.MULTIPLY
            )

            // An event whose description lacks a "title" key is shown by its eid.
            var displayName = event.eid
            if (event.eventDescription.containsKey("title")) {
                displayName = strings.getLocalizedValue("title", event.eventDescription)
            }

            name.text = displayName

            // The lambda's view is the clicked button, not the row. If no activity is found,
            // nothing is shown.
            deleteButton.setOnClickListener { view ->
                ActivityLookup.findActivity(view)?.let { v ->
                    RemoveInstalledEventDialog(viewModel, event).show(
                        v.supportFragmentManager,
                        "remove_installed_event_dialog"
                    )
                }
            }

            // Each tap on the info text flips the info2 text between GONE and VISIBLE.
            info.setOnClickListener { toggleVisibility(lastSynced) }

            eventViews[event.eid + event.pid] = view
            eventsContainer.addView(view)
        }
    }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below both observer
     * properties, or null would be passed at 125-126. The containers are assigned before
     * registration because the observers read these lateinit fields, which throw if read unset.
     */
    init {
        setOnDismissListener(this)
        contentView = LayoutInflater.from(context).inflate(2131624076, null, false)
        contentView.findViewById<TextView>(R.id.title).text = strings.getString("accounts.title")
        contentView.findViewById<TextView>(R.id.installed_title).text = strings.getString("accounts.installed_title")
        accountsContainer = contentView.findViewById<LinearLayout>(R.id.content)
        eventsContainer = contentView.findViewById<LinearLayout>(R.id.event_content)
        toolbar = contentView.findViewById<Toolbar>(R.id.account_toolbar)
        viewModel.accounts.RemoteActionCompatParcelizer(accountsObserver)
        viewModel.installedEvents.RemoteActionCompatParcelizer(eventsObserver)
        // The "eventslist_nav" colours from the current theme are applied to the host activity, if
        // one is found, and to the toolbar.
        val navColors = ThemeHelper.instance.currentTheme().settings.getNav("eventslist_nav")
        ActivityLookup.findPrireRoActivity(this.context)?.applyNavTheme(navColors)
        Themer.applyColors("status_bar", toolbar, navColors)
        setContentView(contentView)
    }

    companion object {
        /**
         * GONE becomes VISIBLE. VISIBLE or INVISIBLE becomes GONE.
         */
        fun toggleVisibility(view: TextView) {
            view.visibility = if (view.visibility == View.GONE) View.VISIBLE else View.GONE
        }
        /**
         * Only the delete-labelled button has a callback, which calls removeAccount. The cancel
         * button is given a null listener.
         */
        fun confirmDelete(dialog: ManageAccountsDialog, item: View, accountRecord: DBAccount) {
            dispatchToOnItemTouchListeners(dialog.context)
                .RemoteActionCompatParcelizer(dialog.strings.getString("account.deletion.title"))
                .IconCompatParcelizer(dialog.strings.getString("account.deletion.text"))
                .AudioAttributesImplApi21Parcelizer(
                    dialog.strings.getString("account.deletion.delete")
                ) { _, _ -> removeAccount(dialog, item, accountRecord) }
                .IconCompatParcelizer(dialog.strings.getString("account.deletion.cancel"), null)
                .create().show()
        }

        /**
         * The row leaves the container at once. The view model is then told, and dismissing the
         * dialog triggers onDismiss.
         */
        fun removeAccount(dialog: ManageAccountsDialog, item: View, accountRecord: DBAccount) {
            dialog.accountsContainer.removeView(item)
            val model = dialog.viewModel
            model.removeAccountClicked(accountRecord)
            dialog.dismiss()
        }
    }
}
