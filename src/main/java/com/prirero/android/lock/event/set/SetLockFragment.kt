/*
 * A full-screen dialog where the user sets an event lock by entering a password or PIN twice. The
 * EventLockPresenter, created in onCreate, gets every submit and replies through the
 * SetLockContract.SetLockView callbacks: showError, clearErrors, showToastMessage and hideView.
 * onCreateView binds the views and then runs its init steps in a fixed order: blurred background,
 * toolbar menu, listeners, event texts and keyboard type, then soft-input mode. Between onStart
 * and onStop, a layout listener keeps the host's action bar hidden. Each onResume slides the
 * bottom sheet in and then scales in the OK button.
 */
package com.prirero.android.lock.event.set

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType
import app.DeviceUtils
import app.EventLockPresenter
import app.ImageUrls
import com.google.android.material.textfield.TextInputEditText
import o.AppContextHolder
import o.BlurTransformation
import o.DatadogUserInfoProvider
import o.ImageLoader
import o.SetLockContract
import o.TrHelper
import o.ViewBlurrer

/**
 * The nullable view fields are set only in onCreateView and read with !!, so every helper that
 * uses them must run after view creation.
 */
open class SetLockFragment : DialogFragment(), SetLockContract.SetLockView {

    private var blurredBackground: ImageView? = null
    private var eventImage: ImageView? = null
    private var eventName: TextView? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var passwordTextInputLayout: TextInputLayout? = null
    private var passwordTextInputEditText: TextInputEditText? = null
    private var passwordConfirmTextInputLayout: TextInputLayout? = null
    private var passwordConfirmTextInputEditText: TextInputEditText? = null
    private var okButton: FloatingActionButton? = null
    /**
     * Kept in a field so that onStop removes the same listener instance that onStart registered.
     */
    private var hideMainToolbarListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Looked up in the host activity, so it is null when the activity has no main_toolbar view; in
     * that case no hide listener is registered.
     */
    private var mainToolbarView: View? = null
    private var bottom: RelativeLayout? = null
    /**
     * Assigned in onCreate, before any listener can call onSubmit on it.
     */
    private lateinit var actionListener: SetLockContract.Presenter
    private lateinit var toolbar: Toolbar
    /**
     * Set in initToolbar; initValues sets its title, so initToolbar must run before initValues.
     */
    private lateinit var eventListItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment.setStyle only takes effect before the dialog is created, so it is called
        // here and not in onCreateView.
        setDialogFullScreen()
        actionListener = EventLockPresenter(this@SetLockFragment)
    }

    private fun setDialogFullScreen() {
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_lock_new, container, true)
        blurredBackground = rootView.findViewById(R.id.blurred_view)
        toolbar = rootView.findViewById(R.id.header_layout)
        eventImage = rootView.findViewById(R.id.event_icon)
        eventName = rootView.findViewById(R.id.event_name)
        title = rootView.findViewById(R.id.lock_title)
        subtitle = rootView.findViewById(R.id.lock_description)
        passwordTextInputLayout = rootView.findViewById(R.id.passwordTextInputLayout)
        passwordConfirmTextInputLayout = rootView.findViewById(R.id.passwordConfirmTextInputLayout)
        passwordTextInputEditText = rootView.findViewById(R.id.password)
        passwordConfirmTextInputEditText = rootView.findViewById(R.id.password_confirm)
        okButton = rootView.findViewById(R.id.ok_button)
        bottom = rootView.findViewById(R.id.bottom_sheet)
        // Found through the activity, not rootView, because the main toolbar belongs to the host
        // layout.
        mainToolbarView = activity?.findViewById(R.id.main_toolbar)

        // The order matters: initValues reads eventListItem, which initToolbar sets, and both
        // initListeners and initValues use the views bound above.
        initBlurredBackground()
        initToolbar()
        initListeners()
        initValues()
        setSoftKeyboardInputMode()

        return rootView
    }

    private fun initBlurredBackground() {
        // The navigation bar background color is read from the default theme as text before the
        // try block, because only the fallback path uses it.
        val backgroundColorHex = ThemeHelper
            .getInstance()
            .requireTheme()
            .default
            .get(NAVIGATION_BAR)
            .get(BACKGROUND_COLOR)
            .asText()

        try {
            // Lazily creates the shared RenderScript instance used for blurring
            val appContext = AppContextHolder.context
            // The ViewBlurrer holder and its RenderScript are created once, kept in the static
            // instance, and reused by later fragments.
            if (ViewBlurrer.instance == null) {
                val holder = ViewBlurrer()
                ViewBlurrer.instance = holder
                holder.renderScript = RenderScript.create(appContext)
            }
            // Loads the bundled background asset as a bitmap, blurs it with BlurTransformation and
            // shows it in blurredBackground.
            Glide.with(requireContext())
                .asBitmap()
                .load(Uri.parse("file:///android_asset/theme/background_phone.png"))
                .transform(BlurTransformation(requireContext()))
                .into(blurredBackground!!)
        } catch (iae: IllegalArgumentException) {
            // Falls back to the plain navigation bar color
            blurredBackground!!.background = ColorDrawable(Color.parseColor(backgroundColorHex))
        }
    }

    private fun initToolbar() {
        // Clearing the menu before inflating stops menu items from piling up when the view is
        // created again. The forgotten-password and fingerprint items are then removed, and only
        // events_list_menu is handled in the click listener.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.lock_menu)
        toolbar.menu.removeItem(R.id.forgotten_password_menu)
        toolbar.menu.removeItem(R.id.fingerprint_menu)
        eventListItem = toolbar.menu.findItem(R.id.events_list_menu)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.events_list_menu -> {
                    showEventList()
                }
            }
            // Returns false even after handling the event list item, so the click is reported as
            // not consumed.
            false
        }
    }

    private fun initListeners() {
        // The OK button and the keyboard action both send the same two raw texts; the presenter
        // decides whether they are valid.
        okButton!!.setOnClickListener {
            val pass = passwordTextInputEditText!!.text.toString()
            val passConfirmation = passwordConfirmTextInputEditText!!.text.toString()
            actionListener.onSubmit(pass, passConfirmation)
        }
        // The && binds tighter than ||, so this means a hardware Enter key event, or the IME Done
        // action. Returning false leaves the default editor action handling in place.
        passwordConfirmTextInputEditText!!.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                val pass = passwordTextInputEditText!!.text.toString()
                val passConfirmation = passwordConfirmTextInputEditText!!.text.toString()
                actionListener.onSubmit(pass, passConfirmation)
            }
            false
        }
    }

    private fun setSoftKeyboardInputMode() {
        // Set on the host activity's window. ADJUST_RESIZE shrinks the window when the keyboard
        // opens, and ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }

    private fun initValues() {
        // Every value shown comes from the current event held by the deserializer; the fragment
        // itself takes no arguments.
        val event = DatadogUserInfoProvider.deserializer.event
        val properties = event.eventLockProperties
        val translations = TrHelper.getInstance()

        // The event image URL is built from the node API URL with a slash added, plus the event
        // id.
        setEventImage(ImageUrls.eventImageUrl(event.nodeApiUrl + "/", event.eid))
        eventName!!.text = translations.translateField("title", event.eventDescription)
        title!!.text = translations.translate(properties.lockTitle)
        subtitle!!.text = translations.translate(properties.lockSubtitle)

        // PIN gives a numeric keyboard; PASSWORD and every other lock type give a text password
        // keyboard.
        setKeyboardLayout(LockType.fromValue(properties.lockType))

        eventListItem.title = translations.translate(EVENT_LIST_TEXT)
        passwordTextInputLayout!!.hint = translations.translate(PASSWORD_HINT_TEXT)
        passwordConfirmTextInputLayout!!.hint = translations.translate(PASSWORD_CONFIRM_HINT_TEXT)
    }

    private fun setEventImage(url: String) {
        ImageLoader.load(url, eventImage!!)
    }

    private fun setKeyboardLayout(type: LockType) {
        when (type) {
            LockType.PIN -> {
                // TYPE_CLASS_NUMBER alone does not hide the digits, so
                // PasswordTransformationMethod masks each digit as a dot.
                passwordTextInputEditText!!.inputType = InputType.TYPE_CLASS_NUMBER
                passwordTextInputEditText!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()

                passwordConfirmTextInputEditText!!.inputType = InputType.TYPE_CLASS_NUMBER
                passwordConfirmTextInputEditText!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            LockType.PASSWORD -> {
                passwordTextInputEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordTextInputEditText!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()

                passwordConfirmTextInputEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordConfirmTextInputEditText!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            else -> {
                passwordTextInputEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordTextInputEditText!!.transformationMethod = PasswordTransformationMethod.getInstance()

                passwordConfirmTextInputEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordConfirmTextInputEditText!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so the listener exists only while the
        // dialog is started.
        addHideMainToolbarListener()
    }

    private fun addHideMainToolbarListener() {
        if (mainToolbarView != null) {
            // Runs on every layout pass. Each time it finds the main toolbar visible, it hides the
            // activity's support action bar again.
            hideMainToolbarListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (mainToolbarView!!.visibility == View.VISIBLE) {
                        hideToolbar()
                    }
                }
            }
            mainToolbarView!!.viewTreeObserver.addOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the background replays the slide-in and then
        // the button scale-up.
        slideInBottomAndScaleUpFab()
    }

    private fun slideInBottomAndScaleUpFab() {
        val animation =
            AnimationUtils.loadAnimation(activity, R.anim.lock_slide_in_from_bottom).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        // The OK button is hidden while the sheet slides in; scaleUpFab shows it
                        // again only when the slide ends.
                        okButton!!.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        scaleUpFab()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        bottom!!.startAnimation(animation)
    }

    override fun onStop() {
        super.onStop()
        removeHideMainToolbarListener()
    }

    private fun removeHideMainToolbarListener() {
        // If onStart registered nothing, there is no listener to remove.
        hideMainToolbarListener?.let {
            mainToolbarView?.viewTreeObserver?.removeOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    private fun hideToolbar() {
        // The host must be a PrireRoActivity; any other activity makes this cast throw.
        with(super.getActivity() as PrireRoActivity) {
            supportActionBar?.hide()
        }
    }

    private fun scaleUpFab() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.scale_up).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The button becomes visible at the start of the scale animation, so it
                    // appears to grow from nothing.
                    okButton!!.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        okButton!!.startAnimation(animation)
    }

    override fun hideView() {
        // This is the presenter's callback for closing the dialog. When the fragment has no
        // activity, the cast gives null and nothing runs: no keyboard hiding, no unlock and no
        // dismiss. The keyboard is hidden first, while the view is still attached.
        with(super.getActivity() as PrireRoActivity?) {
            if (this != null) {
                hideKeyboard()
                unlock()
                dismiss()
            }
        }
    }

    /**
     * Sets the error text on the field named by the type; any other LockFieldType value changes
     * nothing.
     */
    override fun showError(type: LockFieldType, errorMessage: String) {
        when (type) {
            LockFieldType.PASSWORD -> {
                passwordTextInputLayout!!.isErrorEnabled = true
                passwordTextInputLayout!!.error = errorMessage
            }
            LockFieldType.CONFIRM_PASSWORD -> {
                passwordConfirmTextInputLayout!!.isErrorEnabled = true
                passwordConfirmTextInputLayout!!.error = errorMessage
            }
            else -> {}
        }
    }

    /**
     * Turns off the error state of both layouts, so messages from an earlier submit disappear.
     */
    override fun clearErrors() {
        passwordTextInputLayout!!.isErrorEnabled = false
        passwordTextInputLayout!!.error = ""
        passwordConfirmTextInputLayout!!.isErrorEnabled = false
        passwordConfirmTextInputLayout!!.error = ""
    }

    private fun hideKeyboard() {
        DeviceUtils.hideKeyboard(activity, view)
    }

    private fun showEventList() {
        // The keyboard is hidden before navigating away. findNavController throws if this fragment
        // is not inside a navigation host.
        DeviceUtils.hideKeyboard(activity, view)
        NavHostFragment.findNavController(this).apply {
            val directions = EventListFragment.navDirection()
            // Navigates by the action id and arguments of EventListFragment's direction, with no
            // NavOptions.
            navigate(directions.actionId, directions.arguments, null)
        }
    }

    override fun showToastMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Removes both listeners and empties both fields, so the entered password and confirmation do
     * not stay in the edit texts after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        okButton?.setOnClickListener(null)
        passwordConfirmTextInputEditText?.setOnEditorActionListener(null)
        passwordTextInputEditText?.text = null
        passwordConfirmTextInputEditText?.text = null
    }

    companion object {
        /**
         * NAVIGATION_BAR and BACKGROUND_COLOR are the key path into the theme JSON that
         * initBlurredBackground reads.
         */
        private const val NAVIGATION_BAR = "navigation_bar"
        private const val BACKGROUND_COLOR = "background_color"
        /**
         * These three keys are translated through TrHelper.translate to give the hints and the
         * menu title.
         */
        private const val PASSWORD_HINT_TEXT = "event_lock.label.password"
        private const val PASSWORD_CONFIRM_HINT_TEXT = "event_lock.label.password_confirm"
        private const val EVENT_LIST_TEXT = "eventslist.title"

        @JvmStatic
        fun newInstance(): SetLockFragment {
            return SetLockFragment()
        }

        private const val BLUR_RADIUS = 25
    }
}
