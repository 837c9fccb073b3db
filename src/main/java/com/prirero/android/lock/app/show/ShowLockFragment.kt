/*
 * Shows a full-screen lock dialog that cannot be cancelled, collects a password and forwards it to
 * a PasswordRecoveryPresenter. The presenter answers through the LockScreen methods to show
 * errors, labels and toasts and to prune toolbar items. onCreateView binds the views and overrides
 * the activity's soft-input mode, remembering the old mode. onResume asks the presenter to load
 * state and plays the slide-in animations. Each text change spins the knob. On success,
 * dismiss(callback) blinks, slides the panels out, restores the saved input mode, closes the
 * dialog and calls the callback.
 */
package com.prirero.android.lock.app.show

import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.lock.app.edit.EditLockDialog
import com.prirero.android.lock.app.fingerprint.FingerprintDialog
import com.prirero.android.lock.app.reset.ResetLockDialog

import java.util.Random

import kotlin.jvm.JvmStatic

import app.DeviceUtils
import o.AppContextHolder
import o.AppLockContract.Presenter
import o.AppLockContract.View as LockScreen
import o.AppLockContract.View.AnimationFinished
import o.AppLockContract.View.DismissCallback
import o.FingerprintContract.Host as FingerprintView
import o.PasswordRecoveryPresenter
import o.ViewBlurrer

/**
 * Implements the presenter's view contract; all lateinit view fields are bound in onCreateView and
 * must not be touched before it runs.
 */
class ShowLockFragment : DialogFragment(), LockScreen {

    /**
     * Created once in onCreate and only when null, so later onCreate calls keep the existing
     * presenter.
     */
    private var presenter: Presenter? = null
    /**
     * Set through showFingerprintDialogOnResume and read in onResume to decide whether to open the
     * fingerprint dialog.
     */
    private var showFingerprintDialogOnResume: Boolean = false
    /**
     * Angle in degrees where the knob currently rests; it accumulates across spins and is not
     * wrapped to 0..359.
     */
    private var fromDegrees: Int = 0
    /**
     * True while a knob rotation runs, so text changes during that 500 ms do not start another
     * spin.
     */
    private var isSpinning: Boolean = false
    /**
     * The activity window's soft-input mode captured before this fragment overrides it, written
     * back in restoreSoftInputMode.
     */
    private var currentSoftInputMode: Int = 0
    private lateinit var coordinator: FrameLayout
    private lateinit var toolbar: Toolbar
    private lateinit var editCodeItem: MenuItem
    private lateinit var forgotPasswordItem: MenuItem
    private lateinit var fingerprintItem: MenuItem
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var lockDialBackground: View
    private lateinit var dial: View
    private lateinit var knob: View
    private lateinit var top: View
    private lateinit var bottom: View
    private lateinit var circle: View
    private lateinit var blink: View
    private lateinit var alert: TextView
    /**
     * Holds the most recently created fingerprint dialog, or null if none was opened, so dismiss
     * can hide it.
     */
    private var fingerprintView: FingerprintView? = null

    /**
     * Spins the knob on every text change, including the clear done in onStart, which also turns
     * the knob.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            spinCircle()
        }
    }

    /**
     * setStyle is applied here because a DialogFragment's style must be set before its dialog is
     * created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogFullScreen()
        if (presenter == null) {
            presenter = PasswordRecoveryPresenter(
                    view = this
            )
        }
    }

    private fun setDialogFullScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Binds every view that later methods use; the steps after the lookups depend on these
        // fields being set.
        val view = inflater.inflate(R.layout.fragment_app_lock, container, true)
        coordinator = view.findViewById(R.id.coordinator)
        toolbar = view.findViewById(R.id.header_layout)
        alert = view.findViewById(R.id.alert)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordTextInputEditText = view.findViewById(R.id.password)
        lockDialBackground = view.findViewById(R.id.dialBackground)
        dial = view.findViewById(R.id.dial)
        knob = view.findViewById(R.id.knob)
        top = view.findViewById(R.id.top)
        bottom = view.findViewById(R.id.bottom)
        circle = view.findViewById(R.id.lockCircle)
        blink = view.findViewById(R.id.blink)
        initToolbar()
        initListeners()
        setLockCircleImages()
        // Must run before setSoftKeyboardInputMode, otherwise the saved value would already be the
        // overridden mode and dismiss could not restore the original.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()
        // With cancelling off, back presses and outside taps do not close the lock; it closes only
        // through dismiss(callback).
        isCancelable = false
        return view
    }

    private fun initBlurredBackground() {
        // Reuses a shared ViewBlurrer, creating it with a RenderScript on first use, then blurs
        // the activity's main layout into the coordinator's background; an
        // IllegalArgumentException from blurring falls back to a plain grey background.
        try {
            val context = AppContextHolder.get()
            if (ViewBlurrer.instance == null) {
                ViewBlurrer.instance = ViewBlurrer().apply { renderScript = RenderScript.create(context) }
            }
            val blurKit: ViewBlurrer = ViewBlurrer.instance ?: throw RuntimeException("BlurKit not initialized!")
            val blurredBitmap = blurKit.blur(requireActivity().findViewById<View>(R.id.main_constraint_layout))
            coordinator.background = BitmapDrawable(resources, blurredBitmap)
        } catch (e: IllegalArgumentException) {
            coordinator.background = ColorDrawable(Color.GRAY)
        }
    }

    /**
     * Decodes the dial and knob bitmaps and wraps each in a circular rounded drawable, so both
     * render as discs whatever the bitmap's corners.
     */
    private fun setLockCircleImages() {
        val dialBitmap = BitmapFactory.decodeResource(resources, R.drawable.dial)
        val circularDialDrawable = RoundedBitmapDrawableFactory.create(resources, dialBitmap)
        circularDialDrawable.isCircular = true
        dial.background = circularDialDrawable

        val knobBitmap = BitmapFactory.decodeResource(resources, R.drawable.knob)
        val circularKnobDrawable = RoundedBitmapDrawableFactory.create(resources, knobBitmap)
        circularKnobDrawable.isCircular = true
        knob.background = circularKnobDrawable
    }

    private fun initToolbar() {
        // The menu is cleared before inflating so a second onCreateView does not duplicate items.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.app_lock_menu)
        // References are taken before the fingerprint item may be removed below.
        editCodeItem = toolbar.menu.findItem(R.id.edit_menu)
        forgotPasswordItem = toolbar.menu.findItem(R.id.forgotten_password_menu)
        fingerprintItem = toolbar.menu.findItem(R.id.fingerprint_menu)

        // Devices without fingerprint support lose the menu entry entirely.
        if (!DeviceUtils.hasFingerprint(activity)) {
            toolbar.menu.removeItem(R.id.fingerprint_menu)
        }

        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.edit_menu -> showEditDialog()
                R.id.fingerprint_menu -> showFingerprintDialog()
                R.id.forgotten_password_menu -> showForgottenPasswordDialog()
            }
            // Returning false reports the click as not consumed.
            false
        }
    }

    private fun initListeners() {
        // Tapping the dial background submits whatever text is in the field, even when it is
        // empty.
        lockDialBackground.setOnClickListener {
            val passCode = passwordTextInputEditText.text.toString()
            presenter?.submitPassword(passCode)
        }

        // Submits on a hardware Enter key event or on the keyboard's Done action; && binds tighter
        // than ||, so a Done action submits even when keyEvent is null. Returning false lets
        // default editor handling continue.
        passwordTextInputEditText.setOnEditorActionListener { _, actionId, keyEvent ->
            if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                val passCode = passwordTextInputEditText.text.toString()
                presenter?.submitPassword(passCode)
            }
            false
        }

        passwordTextInputEditText.addTextChangedListener(textWatcher)
        // Losing focus hides the soft keyboard.
        passwordTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                dismissSoftKeyboard()
            }
        }
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = requireActivity().window.attributes.softInputMode
    }

    private fun setSoftKeyboardInputMode() {
        // Keeps the keyboard hidden by default and pans rather than resizes the window when it
        // does appear.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onStart() {
        // Moving focus to the coordinator keeps the password field unfocused when the dialog
        // appears; the field is then emptied.
        super.onStart()
        requestFocus()
        clearPasswordField()
    }

    private fun requestFocus() {
        coordinator.requestFocus()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The fingerprint flag is checked after the presenter calls, so a value set through
     * showFingerprintDialogOnResume during them takes effect on this resume.
     */
    override fun onResume() {
        super.onResume()
        presenter?.loadLockProperties()
        presenter?.checkFingerprint()
        presenter?.start()
        if (showFingerprintDialogOnResume) {
            showFingerprintDialog()
        }
        slideInTopWithBottom()
        dismissSoftKeyboard()
    }

    //////////////////////////////////////////////////////////
    // Animations                                           //
    //////////////////////////////////////////////////////////

    private fun slideInTopWithBottom() {
        // The circle and bottom animations start from the top animation's start callback, so all
        // three panels slide in together.
        val topSlideInAnimation = AnimationUtils.loadAnimation(context, R.anim.lock_slide_in_from_top)
        topSlideInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                slideInLockCircle()
                slideInBottom()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }
        })
        top.startAnimation(topSlideInAnimation)
    }

    private fun slideInLockCircle() {
        val circleSlideInAnimation = AnimationUtils.loadAnimation(context, R.anim.lock_slide_circle_in_from_top)
        circle.startAnimation(circleSlideInAnimation)
    }

    private fun slideInBottom() {
        val bottomSlideInAnimation = AnimationUtils.loadAnimation(context, R.anim.lock_slide_in_from_bottom)
        bottom.startAnimation(bottomSlideInAnimation)
    }

    /**
     * Picks a random turn and rotates the knob around its centre from fromDegrees.
     * nextInt(MAX_RAND) gives 0..9, so numDegrees is -1..8 and the turn is -36..288 degrees.
     * Example: fromDegrees 0, nextInt returns 4, nextBoolean true, so numDegrees 3 and toDegrees
     * 108.
     */
    private fun spinCircle() {
        if (!isSpinning) {
            val random = Random()
            // number of dial steps to turn, in a random direction
            val numDegrees = random.nextInt(MAX_RAND) - 1

            val toDegrees: Int = if (random.nextBoolean()) {
                fromDegrees + numDegrees * STEP_DEGREES
            } else {
                fromDegrees - numDegrees * STEP_DEGREES
            }

            val knobRotation = RotateAnimation(fromDegrees.toFloat(), toDegrees.toFloat(), RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
            knobRotation.duration = 500
            knobRotation.interpolator = AccelerateDecelerateInterpolator()
            // fillAfter keeps the knob drawn at the end angle after the animation, matching the
            // fromDegrees update below.
            knobRotation.fillAfter = true
            knobRotation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isSpinning = true
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    isSpinning = false
                }
            })
            // Updated before the animation starts so the next spin begins where this one ends.
            fromDegrees = toDegrees

            knob.startAnimation(knobRotation)
        }
    }

    /**
     * Chains the animations: the green blink ends, then the slide-out ends, then cleanup runs. The
     * activity is captured when dismiss is called; if it was null then, nothing after the
     * animations runs and the callback is never invoked. clearLockState runs before dismiss() and
     * the callback.
     */
    override fun dismiss(callback: DismissCallback) {
        val activity = super.getActivity() as PrireRoActivity?
        blinkGreenOneTime(AnimationFinished {
            slideOutTopWithBottom(AnimationFinished {
                if (activity != null) {
                    restoreSoftInputMode(activity)
                    hideFingerprintIfPresent()
                    hideKeyboard()
                    activity.clearLockState()
                    dismiss()
                    callback.onDismissed(activity)
                }
            })
        })
    }

    private fun restoreSoftInputMode(prireRoActivity: PrireRoActivity) {
        prireRoActivity.window.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * Gives the blink view the circle drawable and a fixed opaque tint, shows it, and hides it
     * again when the blink_green animation ends before handing control to onFinished.
     */
    private fun blinkGreenOneTime(onFinished: AnimationFinished) {
        val lockBlink = ResourcesCompat.getDrawable(resources, R.drawable.circle, null)
        blink.background = lockBlink
        blink.backgroundTintList = ColorStateList.valueOf(0xFF4CD964.toInt())
        blink.visibility = View.VISIBLE

        val blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink_green)
        blinkAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                blink.visibility = View.GONE
                onFinished.onFinished()
            }
        })
        blink.startAnimation(blinkAnimation)
    }

    /**
     * The circle and bottom slide out alongside the top; when the top animation ends all three are
     * set to GONE so they stay hidden, then onFinished runs.
     */
    private fun slideOutTopWithBottom(onFinished: AnimationFinished) {
        val topSlideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.lock_slide_out_from_top)
        topSlideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                slideOutLockCircle()
                slideOutBottom()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                top.visibility = View.GONE
                bottom.visibility = View.GONE
                circle.visibility = View.GONE
                onFinished.onFinished()
            }
        })
        top.startAnimation(topSlideOutAnimation)
    }

    private fun slideOutLockCircle() {
        val circleSlideInAnimation = AnimationUtils.loadAnimation(context, R.anim.lock_slide_circle_out_from_top)
        circle.startAnimation(circleSlideInAnimation)
    }

    private fun slideOutBottom() {
        val bottomSlideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.lock_slide_out_from_bottom)
        bottom.startAnimation(bottomSlideOutAnimation)
    }

    /**
     * Shows the message under the password field and plays the red blink.
     */
    override fun showError(errorMessage: String) {
        passwordTextInputLayout.isErrorEnabled = true
        passwordTextInputLayout.error = errorMessage
        blinkRedThreeTimes()
    }

    /**
     * Turns off the error state and blanks the message.
     */
    override fun clearError() {
        passwordTextInputLayout.isErrorEnabled = false
        passwordTextInputLayout.error = ""
    }

    /**
     * Uses whatever background and tint the blink view already has; how often it blinks comes from
     * the blink_red animation resource. The view is hidden when that animation ends.
     */
    private fun blinkRedThreeTimes() {
        blink.visibility = View.VISIBLE

        val blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink_red)
        blinkAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                blink.visibility = View.GONE
            }
        })
        blink.startAnimation(blinkAnimation)
    }

    override fun showFingerprintDialogOnResume(showDialogOnResume: Boolean) {
        showFingerprintDialogOnResume = showDialogOnResume
    }

    /**
     * Removing the item hides fingerprint entry from the toolbar for the rest of this menu's life;
     * initToolbar inflates it again.
     */
    override fun disableFingerprintAuth() {
        toolbar.menu.removeItem(R.id.fingerprint_menu)
    }

    override fun disableRecoverPassword() {
        toolbar.menu.removeItem(R.id.forgotten_password_menu)
    }

    private fun hideKeyboard() {
        DeviceUtils.hideKeyboard(activity, view)
    }

    /**
     * Posts the toast to the view's message queue and does nothing when the fragment has no view.
     */
    override fun showToastMessage(message: String) {
        if (view != null) {
            requireView().post {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun showAlertText(text: String) {
        alert.visibility = View.VISIBLE
        alert.text = text
    }

    override fun showForgotPasswordText(text: String) {
        forgotPasswordItem.title = text
    }

    override fun showFingerprintText(text: String) {
        fingerprintItem.title = text
    }

    override fun showPasswordHint(text: String) {
        passwordTextInputLayout.hint = text
    }

    override fun showEditCodeText(text: String) {
        editCodeItem.title = text
    }

    override fun hidePasswordField() {
        passwordTextInputLayout.visibility = View.GONE
    }

    /**
     * Removes the dial tap listener; editor-action submission stays active.
     */
    override fun disableTouchListener() {
        lockDialBackground.setOnClickListener(null)
    }

    /**
     * Reset mode leaves only the forgotten-password entry of the three known items.
     */
    override fun setToolbarMenuResetMode() {
        toolbar.menu.removeItem(R.id.fingerprint_menu)
        toolbar.menu.removeItem(R.id.edit_menu)
    }

    /**
     * Public entry point that asks the presenter to send a password reset, always passing false.
     */
    fun sendResetEmailTap() {
        presenter?.sendPasswordReset(false)
    }

    private fun showForgottenPasswordDialog() {
        DeviceUtils.hideKeyboard(activity, view)
        val resestLockDialog = ResetLockDialog.newInstance()
        resestLockDialog.show(childFragmentManager, "app_lock_forgotten_dialog")
    }

    /**
     * Opens at most one fingerprint dialog; the check relies on the dialog being added under the
     * tag "fingerprint_dialog" in the child fragment manager.
     */
    private fun showFingerprintDialog() {
        if (!isFingerprintDialogDisplayed) {
            DeviceUtils.hideKeyboard(activity, view)
            fingerprintView = FingerprintDialog.newInstance()
            (fingerprintView!! as FingerprintDialog).show(childFragmentManager)
        }
    }

    private val isFingerprintDialogDisplayed: Boolean
        get() = childFragmentManager.findFragmentByTag("fingerprint_dialog") != null

    /**
     * Hides the last created fingerprint dialog; when none was ever opened the field is null and
     * nothing happens.
     */
    private fun hideFingerprintIfPresent() {
        if (fingerprintView != null) {
            fingerprintView?.hide()
        }
    }

    /**
     * When the edit dialog is dismissed the presenter rechecks the remaining attempts.
     */
    private fun showEditDialog() {
        DeviceUtils.hideKeyboard(activity, view)
        val dialog = EditLockDialog.newInstance()
        dialog.setOnDismissListener { presenter?.checkRemainingAttempts() }
        dialog.show(childFragmentManager, "app_lock_settings")
    }

    private fun clearPasswordField() {
        passwordTextInputEditText.setText("")
    }

    private fun dismissSoftKeyboard() {
        DeviceUtils.hideKeyboard(activity, view)
    }

    /**
     * Detaches every listener set in initListeners and empties the field, so the next onCreateView
     * starts without old callbacks or text.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lockDialBackground.setOnClickListener(null)
        passwordTextInputEditText.setOnEditorActionListener(null)
        passwordTextInputEditText.removeTextChangedListener(textWatcher)
        passwordTextInputEditText.onFocusChangeListener = null
        passwordTextInputEditText.setText(null)
    }

    companion object {
        private const val BACKGROUND_COLOR = "background_color"
        private const val TOOL_BAR = "tool_bar"
        private const val BLUR_DOWNSCALE_FACTOR = 0.3f
        private const val MIN_RAND = 1
        private const val MAX_RAND = 10
        private const val STEP_DEGREES = 36
        private const val BLUR_RADIUS = 25

        /**
         * Both factory methods return a fresh fragment with no arguments; newInstance simply
         * delegates to create.
         */
        @JvmStatic
        fun newInstance() = create()

        @JvmStatic
        fun create() = ShowLockFragment()
    }
}
