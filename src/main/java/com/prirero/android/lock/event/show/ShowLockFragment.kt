/*
 * Shows the event lock as a full-screen dialog over a blurred theme background, with the event's
 * image and name, the lock's translated title and subtitle, and a masked field whose keyboard
 * follows the lock type. The OK button and the keyboard's Enter or Done pass the typed code to the
 * presenter, which answers through showError, hideView or showEventList. The presenter is built in
 * onCreate, and the views are bound in onCreateView before the init steps that read them.
 */
package com.prirero.android.lock.event.show

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.data.LockType
import app.DeviceUtils
import app.EventLockContract
import app.ImageUrls
import o.AppContextHolder
import o.BlurTransformation
import o.DatadogUserInfoProvider
import o.EventLockManager
import o.EventLockPresenter
import o.ImageLoader
import o.TrHelper
import o.ViewBlurrer

/**
 * Full-screen, non-cancelable dialog that asks for the event lock's password or PIN; the presenter
 * checks it, counts the failed attempts and answers through the view methods below.
 */
class ShowLockFragment : DialogFragment(), EventLockContract.View {

    /**
     * Built in onCreate, so every listener set later in onCreateView already has it.
     */
    private lateinit var presenter: EventLockPresenter
    private lateinit var blurredBackground: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var eventImage: ImageView
    private lateinit var eventName: TextView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var okButton: FloatingActionButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than in onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
        // The presenter gets the event lock manager, the current event and this fragment as its
        // view.
        presenter = EventLockPresenter(EventLockManager, DatadogUserInfoProvider.deserializer.event, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_lock, container, false)
        blurredBackground = rootView.findViewById(R.id.blurred_view)
        toolbar = rootView.findViewById(R.id.header_layout)
        eventImage = rootView.findViewById(R.id.event_icon)
        eventName = rootView.findViewById(R.id.event_name)
        title = rootView.findViewById(R.id.lock_title)
        subtitle = rootView.findViewById(R.id.lock_description)
        passwordTextInputLayout = rootView.findViewById(R.id.passwordTextInputLayout)
        passwordTextInputEditText = rootView.findViewById(R.id.password)
        okButton = rootView.findViewById(R.id.ok_button)

        // These steps run after every findViewById above, because each one reads the lateinit
        // views, and reading an unset one throws UninitializedPropertyAccessException.
        initBlurredBackground()
        initToolbar()
        initListeners()
        initValues()
        // The lock only closes through the right code or the event list.
        isCancelable = false
        return rootView
    }

    private fun initBlurredBackground() {
        try {
            // A single blurrer is kept in a static field; its RenderScript is created from the
            // application context the first time only.
            if (ViewBlurrer.instance == null) {
                ViewBlurrer.instance = ViewBlurrer().apply { renderScript = RenderScript.create(AppContextHolder.get()) }
            }
            Glide.with(requireContext())
                .asBitmap()
                .load(Uri.parse("file:///android_asset/theme/background_phone.png"))
                .transform(BlurTransformation(requireContext()))
                .into(blurredBackground)
        } catch (iae: IllegalArgumentException) {
            // If the blurrer or the load setup throws IllegalArgumentException, the background is
            // the navigation bar colour instead of the blurred image.
            blurredBackground.background = ColorDrawable(ThemeHelper.getInstance().getNavigationBarBackgroundColor())
        }
    }

    private fun initToolbar() {
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.lock_menu)
        // The event lock has no reset, and its fingerprint dialog is not in the build.
        toolbar.menu.removeItem(R.id.forgotten_password_menu)
        toolbar.menu.removeItem(R.id.fingerprint_menu)
        // Only the event list item keeps a translated title; the other items were removed just
        // above.
        toolbar.menu.findItem(R.id.events_list_menu).title = TrHelper.getInstance().translate(EVENT_LIST_TEXT)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.events_list_menu) {
                showEventList()
            }
            // Returning false leaves the click unconsumed.
            false
        }
    }

    private fun initListeners() {
        okButton.setOnClickListener { presenter.checkPassword(passwordTextInputEditText.text.toString()) }
        // A hardware Enter key or the soft keyboard's Done checks the code; returning false lets
        // the keyboard still run its own action.
        passwordTextInputEditText.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.checkPassword(passwordTextInputEditText.text.toString())
            }
            false
        }
    }

    private fun initValues() {
        val event = DatadogUserInfoProvider.deserializer.event
        val properties = event.eventLockProperties
        val translations = TrHelper.getInstance()

        // The image URL is built from the event's node API URL with a trailing slash added, and
        // the event id.
        ImageLoader.load(ImageUrls.eventImageUrl(event.nodeApiUrl + "/", event.eid), eventImage)
        eventName.text = translations.translateField("title", event.eventDescription)
        title.text = translations.translate(properties.lockTitle)
        subtitle.text = translations.translate(properties.lockSubtitle)
        passwordTextInputLayout.hint = translations.translate(PASSWORD_HINT_TEXT)

        // A PIN lock gets the number keyboard; any other lock type gets a text password field.
        passwordTextInputEditText.inputType =
            if (LockType.fromValue(properties.lockType) == LockType.PIN) InputType.TYPE_CLASS_NUMBER
            else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Set after the input type, so the digits of a PIN are masked as well.
        passwordTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen: attempts are loaded first, then the fingerprint
        // check runs.
        presenter.loadAttempts()
        presenter.checkFingerprint()
    }

    // The event's fingerprint dialog is not in the build: the code is the way in.
    override fun showFingerprintDialogOnResume(open: Boolean) {}

    override fun disableFingerprintAuth() {
        // Removing an id that the toolbar no longer has does nothing, so this is harmless after
        // initToolbar.
        toolbar.menu.removeItem(R.id.fingerprint_menu)
    }

    /**
     * With no activity attached, nothing happens; otherwise the keyboard is hidden, the activity
     * unlocks and the dialog closes.
     */
    override fun hideView() {
        (activity as PrireRoActivity?)?.run {
            DeviceUtils.hideKeyboard(this, view)
            unlock()
            dismiss()
        }
    }

    override fun showError(message: String) {
        passwordTextInputLayout.isErrorEnabled = true
        passwordTextInputLayout.error = message
        // The typed code is cleared, so the next try starts from an empty field.
        passwordTextInputEditText.text = null
    }

    override fun showEventList() {
        DeviceUtils.hideKeyboard(activity, view)
        // The nav controller is looked up while this dialog is still attached, before dismiss.
        val navController = NavHostFragment.findNavController(this)
        dismiss()
        val directions = EventListFragment.navDirection()
        navController.navigate(directions.actionId, directions.arguments, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the listeners, which reference the presenter, and empties the field so the typed
        // code does not stay in it.
        okButton.setOnClickListener(null)
        passwordTextInputEditText.setOnEditorActionListener(null)
        passwordTextInputEditText.text = null
    }

    companion object {
        /**
         * Translation keys, not shown texts.
         */
        private const val PASSWORD_HINT_TEXT = "event_lock.label.password"
        private const val EVENT_LIST_TEXT = "eventslist.title"

        @JvmStatic
        fun newInstance() = ShowLockFragment()
    }
}
