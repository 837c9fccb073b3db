/*
 * Implements a card-shaped settings panel whose buttons select the page transition mode, page
 * layout, scroll direction and theme, plus a switch for keeping the screen awake, and reports user
 * choices to an OnModeChangeListener. The constructors inflate the child views and attach click
 * listeners. Public setters update the stored mode and the activated state of the buttons without
 * calling the listener, while the package-visible apply methods and notifyScreenTimeoutChange do
 * call it. The stored scrollMode governs the layout buttons: while it is CONTINUOUS,
 * refreshEnabledState overrides whatever layout was chosen and disables those buttons.
 * setScreenTimeoutMode should run before setItemsVisibility, because the latter reads the stored
 * timeout to decide whether the screen-awake row appears.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.configuration.settings.SettingsMenuItemType;
import com.pspdfkit.configuration.theming.ThemeMode;
import com.pspdfkit.internal.h5;
import com.pspdfkit.internal.ik;
import com.pspdfkit.utils.PdfLog;
import com.prirero.reraa17.R;

import java.util.EnumSet;

public class SettingsModePicker extends CardView {
    /**
     * Byte table read by methodName, which subtracts its entries one by one from a running value
     * to produce each following byte of a name.
     */
    public static final byte[] METHOD_NAME_DATA = {};
    public static final int    METHOD_NAME_SEED = 168;

    /**
     * These three values are each XORed with the same 64-bit mask inside decode and folded into
     * every output character, so changing any of them changes every string decode produces.
     */
    private static char cipherKeyChar = '\uf11c';
    private static long cipherKeyLong = 8983744498778239260L;
    private static int  cipherKeyInt  = -122994609;

    /**
     * Stays null until setOnModeChangedListener is called; every notification path checks it, so
     * changes made before that are applied to the views but reported to no one.
     */
    private OnModeChangeListener                 listener;
    private OptionView                           layoutAutoButton;
    private OptionView                           layoutDoubleButton;
    private OptionView                           layoutSingleButton;
    private OptionView                           scrollHorizontalButton;
    private OptionView                           scrollVerticalButton;
    /**
     * Only 0 and Long.MAX_VALUE leave the screen-awake row visible; any other timeout hides it in
     * both setScreenTimeoutMode and setItemsVisibility.
     */
    private long                                 screenTimeout;
    private OptionView                           transitionContinuousButton;
    private OptionView                           transitionJumpButton;
    /**
     * The four mode fields start null, so the first setter call for each always differs from the
     * stored value and updates the buttons.
     */
    private PageLayoutMode                       layoutMode;
    private PageScrollDirection                  scrollDirection;
    private PageScrollMode                       scrollMode;
    private ThemeMode                            themeMode;

    private LinearLayout screenAwakeContainer;
    private OptionSwitch screenAwakeSwitch;
    private View           screenAwakeSeparator;
    private OptionView     themeDefaultButton;
    private OptionView     themeNightButton;

    /**
     * Callbacks are made only from the apply methods and notifyScreenTimeoutChange; the public set
     * methods change the view silently, so a host can push its current configuration in without
     * hearing it echoed back.
     */
    public interface OnModeChangeListener {

        void OnPageLayoutChange(PageLayoutMode pageLayoutMode);

        /**
         * Receives Long.MAX_VALUE when the switch is turned on and 0 when it is turned off, as
         * mapped by notifyScreenTimeoutChange.
         */
        void OnScreenTimeoutChange(long l);

        void OnScrollDirectionChange(PageScrollDirection pageScrollDirection);

        void OnScrollModeChange(PageScrollMode pageScrollMode);

        void OnThemeChange(ThemeMode themeMode);
    }

    /**
     * Each constructor resets screenTimeout to 0 and then runs initViews, so every view field is
     * bound before any setter can touch it.
     */
    public SettingsModePicker(Context context) {
        super(context);
        screenTimeout = 0;
        initViews();
    }

    public SettingsModePicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        screenTimeout = 0;
        initViews();
    }

    public SettingsModePicker(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        screenTimeout = 0;
        initViews();
    }

    /**
     * Each factory returns a new listener object that keeps a reference to this picker and to the
     * value its button stands for.
     */
    private View.OnClickListener createDirectionClickListener(
            PageScrollDirection pageScrollDirection) {
        return new DirectionClickListener(this, pageScrollDirection);
    }

    private View.OnClickListener createModeClickListener(PageScrollMode pageScrollMode) {
        return new ModeClickListener(this, pageScrollMode);
    }

    private View.OnClickListener createLayoutClickListener(PageLayoutMode pageLayoutMode) {
        return new LayoutClickListener(this, pageLayoutMode);
    }

    private View.OnClickListener createThemeClickListener(ThemeMode themeMode) {
        return new ThemeClickListener(this, themeMode);
    }

    /**
     * A new listener is built on each call; setScreenTimeoutMode relies on this to reattach one
     * after changing the checked state.
     */
    private CompoundButton.OnCheckedChangeListener createScreenAwakeListener() {
        return new ScreenAwakeListener(this);
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this card, which
        // is why the findViewById calls below, made on this view, can find them.
        LayoutInflater.from(getContext())
                .inflate(2131624345, this, true);
        transitionJumpButton = (OptionView) findViewById(R.id.pspdf__transition_jump_button);
        transitionContinuousButton = (OptionView) findViewById(
                R.id.pspdf__transition_continuous_button);
        layoutSingleButton = (OptionView) findViewById(R.id.pspdf__layout_single_button);
        layoutDoubleButton = (OptionView) findViewById(R.id.pspdf__layout_double_button);
        layoutAutoButton = (OptionView) findViewById(R.id.pspdf__layout_auto_button);
        scrollHorizontalButton = (OptionView) findViewById(
                R.id.pspdf__scroll_horizontal_button);
        scrollVerticalButton = (OptionView) findViewById(R.id.pspdf__scroll_vertical_button);
        themeDefaultButton = (OptionView) findViewById(R.id.pspdf__theme_default_button);
        themeNightButton = (OptionView) findViewById(R.id.pspdf__theme_night_button);
        screenAwakeSeparator = findViewById(R.id.pspdf__screen_awake_separator);
        screenAwakeContainer = (LinearLayout) findViewById(R.id.pspdf__screen_awake_container);
        screenAwakeSwitch = (OptionSwitch) findViewById(R.id.pspdf__screen_awake_switch);
        transitionJumpButton.setOnClickListener(createModeClickListener(PageScrollMode.PER_PAGE));
        transitionContinuousButton.setOnClickListener(
                createModeClickListener(PageScrollMode.CONTINUOUS));
        layoutSingleButton.setOnClickListener(createLayoutClickListener(PageLayoutMode.SINGLE));
        layoutDoubleButton.setOnClickListener(createLayoutClickListener(PageLayoutMode.DOUBLE));
        layoutAutoButton.setOnClickListener(createLayoutClickListener(PageLayoutMode.AUTO));
        scrollHorizontalButton.setOnClickListener(
                createDirectionClickListener(PageScrollDirection.HORIZONTAL));
        scrollVerticalButton.setOnClickListener(
                createDirectionClickListener(PageScrollDirection.VERTICAL));
        themeDefaultButton.setOnClickListener(createThemeClickListener(ThemeMode.DEFAULT));
        themeNightButton.setOnClickListener(createThemeClickListener(ThemeMode.NIGHT));
        // The icon view of either theme option may be null, so the theme drawable is only set when
        // one exists.
        if (themeDefaultButton.iconView != null) {
            themeDefaultButton.iconView.setImageDrawable(
                    createThemeDrawable(ThemeMode.DEFAULT));
        }
        if (themeNightButton.iconView != null) {
            themeNightButton.iconView.setImageDrawable(
                    createThemeDrawable(ThemeMode.NIGHT));
        }
        screenAwakeSwitch.setOnCheckedChangeListener(createScreenAwakeListener());
    }

    /**
     * Builds a two-state icon for a theme option: an entry for the activated state using one
     * resource color and a fallback entry using another, each combined by h5.a with a per-theme
     * value. Returns null for a theme it does not handle, after logging, and initViews passes that
     * result straight to setImageDrawable.
     */
    private StateListDrawable createThemeDrawable(ThemeMode themeMode) {
        int i;
        int activeColor =
                ResourceLoader.getColor(getContext(), 2131100028);
        int inactiveColor =
                ResourceLoader.getColor(getContext(), 2131100029);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // DEFAULT maps to -1 (all 32 bits set) and NIGHT to ViewCompat.MEASURED_STATE_MASK
        // (0xFF000000); the chosen int is the third argument to h5.a for both states.
        switch (themeMode) {
            case DEFAULT:
                i = -1;
                break;
            case NIGHT:
                i = ViewCompat.MEASURED_STATE_MASK;
                break;
            default:
                PdfLog.e("PSPDFKit.SettingsModePicker", "Theme %s mode not handled", themeMode);
                return null;
        }
        // StateListDrawable uses the first entry whose state set matches, so the activated entry
        // must be added before the empty set, which matches any state and acts as the fallback.
        stateListDrawable.addState(new int[]{android.R.attr.state_activated},
                h5.a(getContext(), activeColor, i));
        stateListDrawable.addState(new int[0],
                h5.a(getContext(), inactiveColor, i));
        return stateListDrawable;
    }

    /**
     * Shows (0, View.VISIBLE) or removes (8, View.GONE) each section's header, container and
     * separator according to whether its item type is in the set. The blocks run in order, and the
     * PAGE_LAYOUT block may overwrite what the PAGE_TRANSITION block did to the shared layout
     * separator.
     */
    public void setItemsVisibility(EnumSet<SettingsMenuItemType> enumSet) {
        if (enumSet.contains(SettingsMenuItemType.PAGE_TRANSITION)) {
            findViewById(R.id.pspdf__transition_header).setVisibility(0);
            findViewById(R.id.pspdf__transition_container).setVisibility(0);
            findViewById(R.id.pspdf__layout_separator).setVisibility(0);
        } else {
            findViewById(R.id.pspdf__transition_header).setVisibility(8);
            findViewById(R.id.pspdf__transition_container).setVisibility(8);
            findViewById(R.id.pspdf__layout_separator).setVisibility(8);
        }
        if (enumSet.contains(SettingsMenuItemType.PAGE_LAYOUT)) {
            findViewById(R.id.pspdf__layout_header).setVisibility(0);
            findViewById(R.id.pspdf__layout_container).setVisibility(0);
            // The layout separator ends up visible only when both PAGE_TRANSITION and PAGE_LAYOUT
            // are present. Example: a set holding only PAGE_LAYOUT leaves it GONE from the
            // transition else branch, because this inner check skips it.
            if (enumSet.contains(SettingsMenuItemType.PAGE_TRANSITION)) {
                findViewById(R.id.pspdf__layout_separator).setVisibility(0);
            }
        } else {
            findViewById(R.id.pspdf__layout_header).setVisibility(8);
            findViewById(R.id.pspdf__layout_container).setVisibility(8);
            findViewById(R.id.pspdf__layout_separator).setVisibility(8);
        }
        if (enumSet.contains(SettingsMenuItemType.SCROLL_DIRECTION)) {
            findViewById(R.id.pspdf__scroll_header).setVisibility(0);
            findViewById(R.id.pspdf__scroll_container).setVisibility(0);
            findViewById(R.id.pspdf__scroll_separator).setVisibility(0);
        } else {
            findViewById(R.id.pspdf__scroll_header).setVisibility(8);
            findViewById(R.id.pspdf__scroll_container).setVisibility(8);
            findViewById(R.id.pspdf__scroll_separator).setVisibility(8);
        }
        if (enumSet.contains(SettingsMenuItemType.THEME)) {
            findViewById(R.id.pspdf__theme_header).setVisibility(0);
            findViewById(R.id.pspdf__theme_container).setVisibility(0);
            findViewById(R.id.pspdf__theme_separator).setVisibility(0);
        } else {
            findViewById(R.id.pspdf__theme_header).setVisibility(8);
            findViewById(R.id.pspdf__theme_container).setVisibility(8);
            findViewById(R.id.pspdf__theme_separator).setVisibility(8);
        }
        // The screen-awake row needs both the item type and a timeout of 0 or Long.MAX_VALUE; for
        // example, with SCREEN_AWAKE requested but screenTimeout at 30000 it stays hidden.
        if (enumSet.contains(SettingsMenuItemType.SCREEN_AWAKE) && (screenTimeout == 0
                || screenTimeout == Long.MAX_VALUE)) {
            screenAwakeContainer.setVisibility(0);
            screenAwakeSeparator.setVisibility(0);
            return;
        }
        screenAwakeContainer.setVisibility(8);
        screenAwakeSeparator.setVisibility(8);
    }

    public void setOnModeChangedListener(OnModeChangeListener onModeChangeListener) {
        this.listener = onModeChangeListener;
    }

    /**
     * Public setters pass false so the listener is not called; the new layout still goes through
     * refreshEnabledState, so under continuous scrolling the AUTO button stays the one shown
     * active.
     */
    public void setPageLayoutMode(PageLayoutMode pageLayoutMode) {
        ik.a(pageLayoutMode, "layout");
        setLayoutMode(pageLayoutMode, false);
    }

    /**
     * Stores the timeout and syncs the switch: 0 shows it unchecked, Long.MAX_VALUE shows it
     * checked, and any other value hides the row.
     */
    public void setScreenTimeoutMode(long j) {
        screenTimeout = j;
        if (j == 0) {
            screenAwakeSeparator.setVisibility(0);
            screenAwakeContainer.setVisibility(0);
            // The listener is removed before setChecked so the programmatic change does not
            // trigger it and bounce back to the host; a fresh one is attached afterwards.
            screenAwakeSwitch.setOnCheckedChangeListener(null);
            screenAwakeSwitch.setChecked(false);
            screenAwakeSwitch.setOnCheckedChangeListener(createScreenAwakeListener());
        } else if (j == Long.MAX_VALUE) {
            screenAwakeSeparator.setVisibility(0);
            screenAwakeContainer.setVisibility(0);
            screenAwakeSwitch.setOnCheckedChangeListener(null);
            screenAwakeSwitch.setChecked(true);
            screenAwakeSwitch.setOnCheckedChangeListener(createScreenAwakeListener());
        } else {
            screenAwakeSeparator.setVisibility(8);
            screenAwakeContainer.setVisibility(8);
            // For any other timeout the listener is left detached; a later call with 0 or
            // Long.MAX_VALUE attaches a new one.
            screenAwakeSwitch.setOnCheckedChangeListener(null);
        }
    }

    public void setScrollMode(PageScrollDirection pageScrollDirection) {
        ik.a(pageScrollDirection, "scroll");
        setScrollMode(pageScrollDirection, false);
    }

    /**
     * The label passed to ik.a with the theme is built at runtime by decode, unlike the literal
     * labels in the other setters.
     */
    public void setThemeMode(ThemeMode themeMode) {
        Object[] decoded = new Object[1];
        decode(new char[]{}, new char[]{}, new char[]{}, Color.rgb(0, 0, 0) - 98662988,
                (char) (6279 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), decoded);
        // decode stores a String in decoded[0]; intern returns the pooled instance with equal
        // content.
        ik.a(themeMode, ((String) decoded[0]).intern());
        setThemeMode(themeMode, false);
    }

    public void setTransitionMode(PageScrollMode pageScrollMode) {
        ik.a(pageScrollMode, "transition");
        setScrollMode(pageScrollMode, false);
    }

    /**
     * The apply methods pass true, so a real change is reported to the listener; calling one with
     * the value already stored reports nothing.
     */
    final void applyLayoutMode(PageLayoutMode pageLayoutMode) {
        setLayoutMode(pageLayoutMode, true);
    }

    final void applyScrollDirection(PageScrollDirection pageScrollDirection) {
        setScrollMode(pageScrollDirection, true);
    }

    final void applyScrollMode(PageScrollMode pageScrollMode) {
        setScrollMode(pageScrollMode, true);
    }

    final void applyThemeMode(ThemeMode themeMode) {
        setThemeMode(themeMode, true);
    }

    /**
     * Handles scroll-direction changes (the overload taking PageScrollMode is separate). Only an
     * actual change swaps the continuous-transition icon, updates the direction buttons and, when
     * z is true, notifies; refreshEnabledState runs either way.
     */
    private void setScrollMode(PageScrollDirection pageScrollDirection, boolean z) {
        if (this.scrollDirection != pageScrollDirection) {
            this.scrollDirection = pageScrollDirection;
            // The continuous-transition button's icon follows the direction: HORIZONTAL gets the
            // horizontal variant, and VERTICAL or any other value gets the vertical one.
            if (pageScrollDirection == PageScrollDirection.HORIZONTAL) {
                this.transitionContinuousButton.setIcon(ResourceLoader.getDrawable(
                        getContext(), R.drawable.pspdf__ic_settings_continuous_horizontal));
            } else {
                this.transitionContinuousButton.setIcon(ResourceLoader.getDrawable(
                        getContext(), R.drawable.pspdf__ic_settings_continuous_vertical));
            }
            updateScrollButtons();
            if (z && this.listener != null) {
                this.listener.OnScrollDirectionChange(pageScrollDirection);
            }
        }
        refreshEnabledState();
    }

    private void updateScrollButtons() {
        this.scrollHorizontalButton.setActivated(
                this.scrollDirection == PageScrollDirection.HORIZONTAL);
        this.scrollVerticalButton.setActivated(
                this.scrollDirection == PageScrollDirection.VERTICAL);
    }

    /**
     * Applies a transition mode. Afterwards refreshEnabledState either forces the layout buttons
     * into the continuous state (AUTO active, all disabled) or, when it returns false,
     * updateLayoutButtons restores them from layoutMode and re-enables them.
     */
    private void setScrollMode(PageScrollMode pageScrollMode, boolean z) {
        if (this.scrollMode != pageScrollMode) {
            this.scrollMode = pageScrollMode;
            updateScrollModeButtons();
            if (z && this.listener != null) {
                this.listener.OnScrollModeChange(this.scrollMode);
            }
        }
        // Example: switching from CONTINUOUS to PER_PAGE with layoutMode DOUBLE makes
        // refreshEnabledState return false, so updateLayoutButtons reactivates DOUBLE and
        // re-enables the three layout buttons that continuous mode had disabled.
        if (!refreshEnabledState()) {
            updateLayoutButtons();
        }
    }

    private void updateScrollModeButtons() {
        this.transitionJumpButton.setActivated(this.scrollMode == PageScrollMode.PER_PAGE);
        this.transitionContinuousButton.setActivated(this.scrollMode == PageScrollMode.CONTINUOUS);
    }

    /**
     * The layout is stored and shown even under continuous scrolling, but the refreshEnabledState
     * call that follows then overrides the buttons; the stored layoutMode comes back into view
     * once a non-continuous mode is set.
     */
    private void setLayoutMode(PageLayoutMode pageLayoutMode, boolean z) {
        if (this.layoutMode != pageLayoutMode) {
            this.layoutMode = pageLayoutMode;
            updateLayoutButtons();
            if (z && this.listener != null) {
                this.listener.OnPageLayoutChange(this.layoutMode);
            }
        }
        // Must follow updateLayoutButtons: in the reverse order, updateLayoutButtons would
        // re-enable the buttons that continuous mode keeps disabled.
        refreshEnabledState();
    }

    private void updateLayoutButtons() {
        this.layoutSingleButton.setActivated(this.layoutMode == PageLayoutMode.SINGLE);
        this.layoutDoubleButton.setActivated(this.layoutMode == PageLayoutMode.DOUBLE);
        this.layoutAutoButton.setActivated(this.layoutMode == PageLayoutMode.AUTO);
        // Re-enabling here undoes the disabling done by refreshEnabledState, so callers must run
        // refreshEnabledState after this whenever scrollMode may be CONTINUOUS.
        this.layoutSingleButton.setEnabled(true);
        this.layoutDoubleButton.setEnabled(true);
        this.layoutAutoButton.setEnabled(true);
    }

    /**
     * Theme changes do not touch the layout buttons; the trailing refreshEnabledState only
     * reapplies the continuous-mode override when it is in effect.
     */
    private void setThemeMode(ThemeMode themeMode, boolean z) {
        if (this.themeMode != themeMode) {
            this.themeMode = themeMode;
            updateThemeButtons();
            if (z && this.listener != null) {
                this.listener.OnThemeChange(this.themeMode);
            }
        }
        refreshEnabledState();
    }

    /**
     * Maps the switch state to the two timeouts setScreenTimeoutMode treats as visible: true to
     * Long.MAX_VALUE, false to 0. Unlike the mode setters, it reports even when the value has not
     * changed.
     */
    final void notifyScreenTimeoutChange(boolean z) {
        if (this.listener != null) {
            this.listener.OnScreenTimeoutChange(z ? Long.MAX_VALUE : 0);
        }
    }

    private void updateThemeButtons() {
        this.themeDefaultButton.setActivated(this.themeMode == ThemeMode.DEFAULT);
        this.themeNightButton.setActivated(this.themeMode == ThemeMode.NIGHT);
    }

    // Continuous scrolling forces the automatic page layout and locks the layout buttons.
    private boolean refreshEnabledState() {
        // Returns true when it took over the layout buttons, which tells
        // setScrollMode(PageScrollMode, boolean) not to call updateLayoutButtons and undo the
        // override.
        if (this.scrollMode == PageScrollMode.CONTINUOUS) {
            this.layoutSingleButton.setActivated(false);
            this.layoutDoubleButton.setActivated(false);
            this.layoutAutoButton.setActivated(true);
            this.layoutSingleButton.setEnabled(false);
            this.layoutDoubleButton.setEnabled(false);
            this.layoutAutoButton.setEnabled(false);
            return true;
        }
        return false;
    }

    // Decodes an obfuscated string into out[0] using reflectively resolved helper methods.
    private static void decode(char[] key, char[] data, char[] table, int offset, char seed,
            Object[] out) {
        // Everything runs inside one try, so any Throwable, checked or not, leaves through rethrow
        // without being declared.
        try {
            // CipherState carries the loop index and a current character that the reflective
            // helpers receive and update, which is how the separate helper calls share progress.
            CipherState state = new CipherState();
            // The working copies are mutated below, so cloning leaves the caller's key and table
            // arrays unchanged.
            char[] keyCopy = (char[]) key.clone();
            char[] tableCopy = (char[]) table.clone();
            keyCopy[0] ^= seed;
            tableCopy[2] += (char) offset;
            int length = data.length;
            char[] decoded = new char[length];
            state.index = 0;
            // One output character is produced per data character, in order; state.index is both
            // the loop counter and a value the helpers receive.
            while (state.index < length) {
                byte nameStart;
                byte nameSize;
                int tableIndex;
                try {
                    Object[] args = {state};
                    Class<?> helper = (Class<?>) ClassResolver.resolve(
                            821 - KeyEvent.getDeadChar(0, 0),
                            (char) (34861 - (ViewConfiguration.getTouchSlop() >> 8)),
                            3 - Color.red(0));
                    // nameStart and nameSize are fixed here and reused for every methodName call
                    // below, with only the third argument varying per helper.
                    nameStart = (byte) -1;
                    nameSize = (byte) (nameStart + 1);
                    tableIndex = (Integer) helper.getMethod(
                            methodName(nameStart, nameSize, (byte) (nameSize + 1)), Object.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException; rethrowing its cause surfaces the helper's own
                    // exception, and the wrapper itself is thrown only when it has no cause.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int keyIndex;
                try {
                    Object[] args = {state};
                    keyIndex = (Integer) ((Class<?>) ClassResolver.resolve(
                            740 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                            (char) (39595 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                            3 - View.combineMeasuredStates(0, 0)))
                            .getMethod(methodName(nameStart, nameSize, (byte) nameSize), Object.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The key is indexed modulo 4, so only its first four entries feed this product.
                int mixed = keyCopy[state.index % 4] * 32718;
                char tableChar = tableCopy[tableIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = mixed;
                    args[0] = state;
                    int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    ((Class<?>) ClassResolver.resolve(normalizeMetaState,
                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20))
                            .getMethod("", Object.class, int.class, int.class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int mixedAtKey = keyCopy[keyIndex] * 32718;
                char tableCharAgain = tableCopy[tableIndex];
                char replacement;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) tableCharAgain;
                    args[0] = mixedAtKey;
                    int resolverId = 272 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    replacement = (Character) ((Class<?>) ClassResolver.resolve(resolverId,
                            (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                            24 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                            .getMethod(methodName(nameStart, nameSize, (byte) (nameSize + 2)),
                                    int.class, int.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Both working arrays are updated at keyIndex before the next character, so each
                // output character depends on all earlier iterations.
                tableCopy[keyIndex] = replacement;
                // state.current, set by the helper calls above, becomes the key entry read on the
                // next line.
                keyCopy[keyIndex] = state.current;
                int position = state.index;
                char dataChar = data[state.index];
                // The output character is the updated key entry XORed with the data character and
                // with the three static values, each first XORed with the same mask; the cast to
                // char keeps the low 16 bits.
                decoded[position] = (char) (int) (keyCopy[keyIndex] ^ dataChar
                        ^ (cipherKeyLong ^ 0x7cacac06128bf11cL)
                        ^ (int) (cipherKeyInt ^ 0x7cacac06128bf11cL)
                        ^ (char) (int) (cipherKeyChar ^ 0x7cacac06128bf11cL));
                state.index++;
            }
            // out is an array so this static method can hand its String back to setThemeMode.
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a name of size*3+1 characters: the first byte is first*2+104 (or, for a null table,
     * last minus start+4), and each following byte is the previous one minus the next
     * METHOD_NAME_DATA entry, read from index start+5 onward.
     */
    private static String methodName(short start, int size, short first) {
        byte[] nameData = METHOD_NAME_DATA;
        int position = start + 4;
        int length = size * 3 + 1;
        int value = first * 2 + 104;
        byte[] name = new byte[length];
        int last = length - 1;
        int index;
        if (nameData == null) {
            value = last + -position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // position is advanced before each write but only read after it, so entry start+5
            // supplies the second byte, not the first.
            position++;
            name[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // String(byte[], int) with a high byte of 0 turns each byte into one char with the
                // upper 8 bits cleared, so bytes map to chars 0 through 255.
                return new String(name, 0);
            }
            // Subtraction happens after the last-index check, so the table is read once per
            // character except the final one; with size 0 the name has one character and the table
            // is never read.
            value += -nameData[position];
            index = next;
        }
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, is thrown
     * without being declared. The RuntimeException return type lets decode write throw
     * rethrow(...), which the compiler accepts as ending that path; the method itself never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
