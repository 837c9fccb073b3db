/*
 * Shows a full-screen, non-cancelable dialog where the user enters and confirms a new lock
 * password or PIN over a blurred copy of the activity's main layout. Every keystroke in either
 * field spins a dial knob by a random number of 36-degree steps. Pressing Enter or Done in the
 * confirm field sends both strings to a presenter. The presenter drives the screen back through
 * the SetLockContracts.Screen methods: titles, hints, keyboard type, field errors with a red
 * blink, toasts, and dismiss. On success dismiss plays a green blink and a slide-out, then unlocks
 * the activity and runs the caller's callback. Views are bound in onCreateView, and most methods
 * assume that binding has happened.
 */
package com.prirero.android.lock.app.set;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.R;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

import java.util.Random;

import app.DeviceUtils;
import app.LockPasswordPresenter;
import common.LockPropertiesProvider;
import o.DatadogUserInfoProvider;
import o.PrireRoApplication;
import o.SetLockContracts;
import o.ViewBlurrer;

public class SetLockFragment extends DialogFragment implements SetLockContracts.Screen {

    private static final int BLUR_RADIUS = 25;
    private static final float BLUR_DOWNSCALE_FACTOR = 0.3f;
    private static final String TOOL_BAR = "tool_bar";
    private static final String BACKGROUND_COLOR = "background_color";
    /**
     * One step is a tenth of a full turn, because 360 / 36 = 10.
     */
    private static final int STEP_DEGREES = 36;
    /**
     * Used with MAX_RAND as nextInt(MAX_RAND) - MIN_RAND, which yields a step count from -1 to 8.
     */
    private static final int MIN_RAND = 1;

    private TextInputEditText passwordTextInputEditText;
    private TextInputEditText passwordConfirmTextInputEditText;
    private TextWatcher textWatcher;
    private TextWatcher confirmTextWatcher;
    private ThemeHelper themeHelper = ThemeHelper.getInstance();
    private SetLockContracts.Presenter actionListener;
    /**
     * Running knob angle. It is never wrapped to 0–360, so its magnitude can grow across many
     * keystrokes.
     */
    private int fromDegrees = 0;
    /**
     * True only between a spin's start and end callbacks; spinCircle drops any text change that
     * arrives while it is true.
     */
    private boolean isSpinning;
    /**
     * Holds the theme's tool bar background colour string, parsed only if blurring fails.
     */
    private String navigationBarColor;
    private PrireRoApplication prireRoApplication = PrireRoApplication.INSTANCE;
    private View circle;
    private FrameLayout coordinator;
    private View blink;
    private View lockDialBackground;
    private TextInputLayout passwordTextInputLayout;
    private TextInputLayout passwordConfirmTextInputLayout;
    private View top;
    private View knob;
    private View bottom;
    private TextView title;
    private TextView subtitle;
    private View dial;
    private static final int MAX_RAND = 10;

    public SetLockFragment() {

        // Both watchers react only in onTextChanged, so every insertion or deletion in either
        // field triggers a knob spin.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // nop
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                spinCircle();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // nop
            }
        };
        confirmTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // nop
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                spinCircle();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // nop
            }
        };
    }

    public static SetLockFragment newInstance() {
        return new SetLockFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LockPropertiesProvider dependencies = DatadogUserInfoProvider.performanceMetric();

        setDialogFullScreen();

        // A presenter injected through setActionListener before onCreate is kept; otherwise a
        // LockPasswordPresenter is built bound to this screen.
        if (actionListener == null) {
            actionListener = new LockPasswordPresenter(dependencies, this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_app_lock_new, container, false);

        coordinator = view.findViewById(R.id.coordinator);
        title = view.findViewById(R.id.lock_title);
        subtitle = view.findViewById(R.id.lock_description);

        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout);
        passwordConfirmTextInputLayout = view.findViewById(R.id.passwordConfirmTextInputLayout);

        passwordTextInputEditText = view.findViewById(R.id.password);
        passwordConfirmTextInputEditText = view.findViewById(R.id.password_confirm);

        lockDialBackground = view.findViewById(R.id.dialBackground);
        dial = view.findViewById(R.id.dial);
        knob = view.findViewById(R.id.knob);
        top = view.findViewById(R.id.top);
        bottom = view.findViewById(R.id.bottom);
        circle = view.findViewById(R.id.lockCircle);
        blink = view.findViewById(R.id.blink);

        // Must run before initBlurredBackground, whose fallback parses this colour; it reads
        // tool_bar then background_color from the default theme.
        navigationBarColor = themeHelper.requireTheme()
                .getDefault()
                .get(TOOL_BAR).get(BACKGROUND_COLOR).asText();

        initListeners();
        initBlurredBackground();
        setLockCircleImages();
        setSoftKeyboardInputMode();

        setCancelable(false);

        return view;
    }

    /**
     * Blurs the hosting activity's main_constraint_layout into the coordinator background; if the
     * blur call throws IllegalArgumentException, a flat colour from the theme is used instead.
     */
    private void initBlurredBackground() {
        final PrireRoApplication application = PrireRoApplication.INSTANCE;
        // Lazily create the shared blur helper on first use
        if (ViewBlurrer.Companion.getInstance() == null) {
            ViewBlurrer.Companion.setInstance(new ViewBlurrer());
            ViewBlurrer.Companion.getInstance().setRenderScript(RenderScript.create(application));
        }
        try {
            final ViewBlurrer blurHelper = ViewBlurrer.Companion.getInstance();
            if (blurHelper == null) {
                throw new RuntimeException("BlurKit not initialized!");
            }
            // getActivity() and the looked-up view must exist here, which holds when the fragment
            // is attached to an activity that has this layout.
            final Bitmap blurred = blurHelper.blur(getActivity().findViewById(R.id.main_constraint_layout));
            coordinator.setBackground(new BitmapDrawable(getResources(), blurred));
        } catch (IllegalArgumentException e) {
            coordinator.setBackground(new ColorDrawable(Color.parseColor(navigationBarColor)));
        }
    }

    private void setLockCircleImages() {
        final Bitmap dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial);
        // Dial and knob images are wrapped as circular drawables so their square bitmaps are
        // clipped to circles.
        final RoundedBitmapDrawable dialDrawable = RoundedBitmapDrawableFactory.create(getResources(), dialBitmap);

        dialDrawable.setCircular(true);
        dial.setBackgroundDrawable(dialDrawable);

        final Bitmap knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);
        final RoundedBitmapDrawable knobDrawable = RoundedBitmapDrawableFactory.create(getResources(), knobBitmap);

        knobDrawable.setCircular(true);
        knob.setBackgroundDrawable(knobDrawable);
    }

    private void setSoftKeyboardInputMode() {
        // Pan mode shifts the window instead of resizing it when the keyboard opens, and the
        // keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setDialogFullScreen() {
        // Called from onCreate, before the dialog exists, so the frameless full-screen theme
        // applies to it.
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen);
    }

    private void initListeners() {
        // Only the confirm field submits: a hardware Enter key event or the IME Done action sends
        // both current texts to the presenter. Returning false leaves the action unconsumed, so
        // default editor handling still runs.
        passwordConfirmTextInputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                final String password = passwordTextInputEditText.getText().toString();
                final String passwordConfirmed = passwordConfirmTextInputEditText.getText().toString();
                actionListener.onPasswordSubmitted(password, passwordConfirmed);
            }
            return false;
        });

        passwordTextInputEditText.addTextChangedListener(textWatcher);
        passwordConfirmTextInputEditText.addTextChangedListener(confirmTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is told first, so it can set texts and keyboard type while the entrance
        // animation plays.
        actionListener.onScreenResumed();

        // Runs on every resume, so the panels slide in again each time the dialog returns to the
        // foreground.
        slideInTopWithBottom();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The circle and bottom animations are launched from the top animation's start callback, so
     * all three panels enter together.
     */
    private void slideInTopWithBottom() {
        final Animation animation = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_slide_in_from_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                slideInLockCircle();
                slideInBottom();
            }

            @Override
            public void onAnimationEnd(final Animation animation) {

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        top.startAnimation(animation);
    }

    private void slideInLockCircle() {
        final Animation animation = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_slide_circle_in_from_top);
        circle.startAnimation(animation);
    }

    private void slideInBottom() {
        final Animation animation = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_slide_in_from_bottom);
        bottom.startAnimation(animation);
    }

    /**
     * PIN gives a numeric keyboard; PASSWORD and every other type give a text password keyboard.
     * Both fields always get the same settings, and the masking transformation is applied
     * explicitly in each case.
     */
    private void setKeyboardLayout(final LockType type) {
        switch (type) {
            case PIN:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case PASSWORD:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                break;
            default:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
        }
    }

    /**
     * Chains a green blink, then a slide-out, then the teardown. The activity is captured at call
     * time; if it is null by then, nothing is unlocked or dismissed and onDismiss is never run.
     */
    @Override
    public void dismiss(final SetLockContracts.Screen.DismissCallback onDismiss) {
        final PrireRoActivity activity = (PrireRoActivity) super.getActivity();

        blinkGreenOneTime(() -> slideOutTopWithBottom(() -> {
            if (activity != null) {
                hideKeyboard();

                // Order within the teardown: keyboard hidden, activity unlocked, dialog dismissed,
                // caller notified last.
                activity.unlock();
                dismiss();

                onDismiss.onDismissed();
            }
        }));
    }

    /**
     * Gives the blink view a circle drawable with an opaque ARGB tint, plays the blink_green
     * animation, then hides the view and runs onEnd from the end callback.
     */
    private void blinkGreenOneTime(final SetLockContracts.Screen.Action onEnd) {
        blink.setBackground(getResources().getDrawable(R.drawable.circle));
        blink.setBackgroundTintList(ColorStateList.valueOf(0xFF4CD964));
        blink.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(prireRoApplication, R.anim.blink_green);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                blink.setVisibility(View.GONE);
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        blink.startAnimation(animation);
    }

    /**
     * The circle and bottom slide out alongside the top. When the top animation ends, all three
     * views are set GONE, so they do not reappear in their original positions once the animations
     * finish.
     */
    private void slideOutTopWithBottom(final SetLockContracts.Screen.Action onEnd) {
        final Animation animation = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_slide_out_from_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                slideOutLockCircle();
                slideOutBottom();
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                circle.setVisibility(View.GONE);

                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        top.startAnimation(animation);
    }

    private void slideOutLockCircle() {
        final Animation animation = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_slide_circle_out_from_top);
        circle.startAnimation(animation);
    }

    private void slideOutBottom() {
        final Animation animation = AnimationUtils.loadAnimation(prireRoApplication, R.anim.lock_slide_out_from_bottom);
        bottom.startAnimation(animation);
    }

    /**
     * Example: fromDegrees 0, nextInt returns 4, so randomDigit is 3; with nextBoolean true,
     * toDegrees = 0 + 3 * 36 = 108. A draw of 1 gives a step of 0, which is a zero-length spin,
     * and a draw of 0 gives -1, which reverses the chosen direction.
     */
    private void spinCircle() {
        if (!isSpinning) {
            final Random random = new Random();
            final int randomDigit = random.nextInt(MAX_RAND) - MIN_RAND;
            final int toDegrees;
            if (random.nextBoolean()) {
                toDegrees = fromDegrees + (randomDigit * STEP_DEGREES);
            } else {
                toDegrees = fromDegrees - (randomDigit * STEP_DEGREES);
            }

            // Pivots at 0.5 of the view's own width and height, so the knob turns about its
            // centre.
            final Animation animation = new RotateAnimation(fromDegrees, toDegrees,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Keeps the knob at toDegrees after the spin; with fromDegrees updated below, the next
            // spin starts where this one stopped.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    isSpinning = true;
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    isSpinning = false;
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });

            // Updated at once, not in onAnimationEnd, so the stored angle already matches the
            // target while the spin runs.
            fromDegrees = toDegrees;

            knob.startAnimation(animation);
        }
    }

    @Override
    public void showError(final LockFieldType type, final String message) {
        switch (type) {
            case PASSWORD:
                passwordTextInputLayout.setErrorEnabled(true);
                passwordTextInputLayout.setError(message);
                break;
            case CONFIRM_PASSWORD:
                passwordConfirmTextInputLayout.setErrorEnabled(true);
                passwordConfirmTextInputLayout.setError(message);
                break;
            default:
                break;
        }
        blinkRedThreeTimes();
    }

    /**
     * Does not set the blink view's background or tint, so it shows whatever drawable and tint the
     * view currently has.
     */
    private void blinkRedThreeTimes() {
        blink.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(prireRoApplication, R.anim.blink_red);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                blink.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        blink.startAnimation(animation);
    }

    @Override
    public void clearErrors() {
        passwordTextInputLayout.setErrorEnabled(false);
        passwordTextInputLayout.setError("");

        passwordConfirmTextInputLayout.setErrorEnabled(false);
        passwordConfirmTextInputLayout.setError("");
    }

    private void hideKeyboard() {
        // getView() is the fragment's root view, used by DeviceUtils to hide the keyboard.
        DeviceUtils.hideKeyboard(getActivity(), getView());
    }

    @Override
    public void showToastMessage(final String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showKeyboard(final LockType type) {
        // The presenter chooses the lock type, and this call applies the matching keyboard
        // configuration to both fields.
        setKeyboardLayout(type);
    }

    @Override
    public void showTitleText(final String message){
        title.setText(message);
    }

    @Override
    public void showSubtitleText(final String message){
        subtitle.setText(message);
    }

    @Override
    public void showPasswordHint(final String text) {
        passwordTextInputLayout.setHint(text);
    }

    @Override
    public void showPasswordConfirmHint(final String text) {
        passwordConfirmTextInputLayout.setHint(text);
    }

    /**
     * The theme is read in onCreateView, so a replacement only has effect if it is set before the
     * view is created.
     */
    public void setThemeHelper(final ThemeHelper themeHelper) {
        this.themeHelper = themeHelper;
    }

    public void setActionListener(final SetLockContracts.Presenter actionListener) {
        this.actionListener = actionListener;
    }

    public View getLockDialBackground() {
        return lockDialBackground;
    }

    public TextInputEditText getPasswordEditText() {
        return passwordTextInputEditText;
    }

    /**
     * onCreateView reassigns this field from the layout, so a value set earlier is replaced when
     * the view is created.
     */
    public void setPasswordEditText(final TextInputEditText passwordTextInputEditText) {
        this.passwordTextInputEditText = passwordTextInputEditText;
    }

    public TextInputEditText getPasswordConfirmEditText() {
        return passwordConfirmTextInputEditText;
    }

    public void setPasswordConfirmEditText(final TextInputEditText passwordConfirmTextInputEditText) {
        this.passwordConfirmTextInputEditText = passwordConfirmTextInputEditText;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Watchers are removed before the text is cleared, so the setText(null) calls below do not
        // trigger spinCircle while the view is being torn down.
        passwordTextInputEditText.removeTextChangedListener(textWatcher);
        passwordConfirmTextInputEditText.removeTextChangedListener(confirmTextWatcher);

        // Clears both entered secrets from the fields when the view is destroyed.
        passwordTextInputEditText.setText(null);
        passwordConfirmTextInputEditText.setText(null);
    }
}
