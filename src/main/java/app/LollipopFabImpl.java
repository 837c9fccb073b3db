/*
 * Supplies the platform-elevation variant of FabImpl for a FloatingActionButton. The background is
 * a tinted shape drawable, optionally layered over a border drawable, then wrapped in a
 * RippleDrawable. On API 21, elevation and translationZ are set directly from drawable state; on
 * later levels a StateListAnimator drives them. Padding comes either from compat padding or from
 * the gap between the minimum touch target and a size the view reports. Creating the shape
 * drawable first runs a reflective check whose results and timestamp are cached in static fields
 * of resolved classes, and initializeBackgroundDrawable must run before setRippleColor can update
 * the ripple in place.
 */
package app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public final class LollipopFabImpl extends FabImpl {
    /**
     * Byte table that decodeName walks; some of its own entries also serve as decodeName
     * arguments.
     */
    public static final byte[] NAME_DATA = {};
    public static final int NAME_DATA_SEED;
    /**
     * Byte table that decodeBytes walks, and classNameData[5] also seeds one decodeBytes call.
     */
    private static byte[] classNameData;
    public static final int NAME_OFFSET;
    /**
     * XORed with a fixed constant to form the key passed to DecodeState.decode, and the same value
     * is mixed into every char that decodeChars produces.
     */
    private static long charKey;

    static {
        NAME_DATA_SEED = 115;
        classNameData = new byte[]{};
        NAME_OFFSET = 5;
        charKey = -3371439031002027842L;
    }

    public LollipopFabImpl(FloatingActionButton button, FabViewDelegate delegate) {
        super(button, delegate);
    }

    @Override // app.FabImpl
    public final float getElevation() {
        return this.view.getElevation();
    }

    // Re-reads two check values through reflection when the stored check time is unset or stale,
    // and crashes when they differ.
    @Override // app.FabImpl
    final FabShapeDrawable createShapeDrawable() {
        // The labeled blocks choose the path. Break reload falls through to refreshing the cached
        // results, break cached jumps straight to the comparison, and break check skips the
        // comparison and just builds the drawable.
        try {
            check: {
                Object[] results;
                cached: {
                    reload: {
                        try {
                            int classId = 106 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            char classKey = (char) (android.os.Process.myTid() >> 22);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            // The resolved class holds a static long with the time of the last
                            // check; every argument to the resolver and to decodeName is computed
                            // at run time.
                            long lastCheck = ((Class) ClassResolver.resolve(classId, classKey,
                                    24 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                                    .getField(decodeName((byte) NAME_DATA[18], (byte) NAME_DATA[8], (byte) NAME_DATA[14])).getLong(null);
                            // A stored value of -1 forces a refresh.
                            if (lastCheck == -1L) {
                                break reload;
                            }
                            int timeClassLength = -MotionEvent.axisFromString("");
                            char[] timeClassChars = {};
                            Object[] timeClassName = new Object[1];
                            decodeChars(timeClassLength, timeClassChars, timeClassName);
                            Class<?> timeClass = Class.forName((String) timeClassName[0]);
                            int timeMethodLength = 1 - Color.alpha(0);
                            char[] timeMethodChars = {};
                            Object[] timeMethodName = new Object[1];
                            decodeChars(timeMethodLength, timeMethodChars, timeMethodName);
                            // A refresh is also forced when the value returned by the reflectively
                            // found static method exceeds the stored time by more than 1972.
                            if (lastCheck + 1972L < ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue()) {
                                break reload;
                            }
                        } catch (Exception e) {
                            // Any reflection failure during the freshness test is turned into a
                            // bare RuntimeException that carries no cause.
                            throw new RuntimeException();
                        }
                        // The timestamp is still fresh, so the Object[] already stored in the
                        // holder's static field is reused and the refresh path is skipped.
                        Class holder = (Class) ClassResolver.resolve(106 - View.getDefaultSize(0, 0),
                                (char) TextUtils.indexOf("", "", 0, 0), 23 - (byte) KeyEvent.getModifierMetaStateMask());
                        byte[] data = NAME_DATA;
                        byte first = (byte) data[15];
                        byte second = (byte) data[6];
                        results = (Object[]) holder.getField(decodeName(first, second, (byte) second)).get(null);
                        break cached;
                    }
                    // On the refresh path, a Context is obtained by invoking a static no-argument
                    // method reflectively and is converted to the application context. If none is
                    // available, the whole check is skipped and the drawable is still created.
                    int contextClassLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1;
                    char[] contextClassChars = {};
                    Object[] contextClassName = new Object[1];
                    decodeChars(contextClassLength, contextClassChars, contextClassName);
                    Class<?> contextClass = Class.forName((String) contextClassName[0]);
                    int contextMethodLength = 1 - (ViewConfiguration.getScrollBarSize() >> 8);
                    char[] contextMethodChars = {};
                    Object[] contextMethodName = new Object[1];
                    decodeChars(contextMethodLength, contextMethodChars, contextMethodName);
                    Context context = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break check;
                    }
                    int code;
                    try {
                        // An integer code is computed by passing this instance to a reflectively
                        // resolved static method that takes an Object.
                        Object[] codeArgs = {this};
                        byte offset = (byte) (NAME_OFFSET - 5);
                        byte offsetCopy = (byte) offset;
                        Object[] helperClassName = new Object[1];
                        decodeBytes(offset, offsetCopy, (byte) offsetCopy, helperClassName);
                        Class<?> helperClass = Class.forName((String) helperClassName[0]);
                        byte methodOffset = (byte) (NAME_OFFSET - 5);
                        byte methodStart = (byte) -classNameData[5];
                        Object[] helperMethodName = new Object[1];
                        decodeBytes(methodOffset, methodStart, (byte) methodStart, helperMethodName);
                        code = ((Integer) helperClass.getMethod((String) helperMethodName[0], Object.class).invoke(null, codeArgs)).intValue();
                    } catch (Throwable e) {
                        // Reflection wraps a callee's exception in InvocationTargetException.
                        // Rethrowing getCause() surfaces the callee's own exception, and the outer
                        // catch then passes it on unchecked through rethrow.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = new Object[2];
                        args[1] = code;
                        args[0] = context;
                        // The application context and the code go to a resolved static method
                        // taking (Context, int), whose Object[] result replaces the cached array.
                        Class provider = (Class) ClassResolver.resolve(105 - TextUtils.indexOf("", '0'),
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                24 - (KeyEvent.getMaxKeyCode() >> 16));
                        byte nameStart = (byte) 26;
                        results = (Object[]) provider.getMethod(decodeName(nameStart, (byte) (nameStart & 0x2c), (byte) NAME_DATA[58]), Context.class,
                                int.class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The new results are stored in the same static field the fast path reads, and
                    // only then is the timestamp written. If reading the time fails, the fresh
                    // results keep the old timestamp, so the next call refreshes again.
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int holderId = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 106;
                    char holderKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    Class holder = (Class) ClassResolver.resolve(holderId, holderKey,
                            25 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                    byte[] data = NAME_DATA;
                    byte first = (byte) data[15];
                    byte second = (byte) data[6];
                    holder.getField(decodeName(first, second, (byte) second)).set(null, results);
                    long now;
                    try {
                        int timeClassLength = -TextUtils.lastIndexOf("", '0', 0);
                        char[] timeClassChars = {};
                        Object[] timeClassName = new Object[1];
                        decodeChars(timeClassLength, timeClassChars, timeClassName);
                        Class<?> timeClass = Class.forName((String) timeClassName[0]);
                        int timeMethodLength = TextUtils.indexOf("", "", 0, 0) + 1;
                        char[] timeMethodChars = {};
                        Object[] timeMethodName = new Object[1];
                        decodeChars(timeMethodLength, timeMethodChars, timeMethodName);
                        now = ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long checkTime = now;
                    int timeHolderId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 106;
                    char timeHolderKey = (char) Drawable.resolveOpacity(0, 0);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class timeHolder = (Class) ClassResolver.resolve(timeHolderId, timeHolderKey,
                            24 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                    byte[] names = NAME_DATA;
                    // Writing the current time into the field read at the top restarts the
                    // freshness window, so later calls within it take the cached path.
                    timeHolder.getField(decodeName((byte) names[18], (byte) names[8], (byte) names[14])).set(null, checkTime);
                }
                // Both results[1] and results[0] must be int[] arrays with at least one element;
                // only their first entries are compared.
                int expected = ((int[]) results[1])[0];
                int actual = ((int[]) results[0])[0];
                if (actual != expected) {
                    new ChecksumMismatch(actual, expected, 512);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
            }
            // Reached whether the check was skipped, served from cache or refreshed; the drawable
            // is always built from the current shape appearance.
            ShapeAppearance appearance = (ShapeAppearance) this.shapeAppearance;
            return new AlwaysStatefulShapeDrawable(appearance);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions from the reflective calls escape a method that
            // declares none.
            throw rethrow(thrown);
        }
    }

    @Override // app.FabImpl
    final boolean shouldAddPadding() {
        // Padding is needed when compat padding is on or when bounds are not expanded to the touch
        // target; getPadding and onElevationsChanged test the same two conditions.
        return viewDelegate.usesCompatPadding() || !shouldExpandBounds();
    }

    @Override // app.FabImpl
    final void onDrawableStateChanged(int[] state) {
        // Only API 21 drives elevation from drawable state here, because later levels use the
        // StateListAnimator installed by onElevationsChanged. A pressed state wins over focus or
        // hover, and a disabled button gets 0 for both elevation and translationZ.
        if (Build.VERSION.SDK_INT == 21) {
            if (this.view.isEnabled()) {
                this.view.setElevation(this.elevation);
                if (this.view.isPressed()) {
                    this.view.setTranslationZ(this.pressedTranslationZ);
                } else if (this.view.isFocused() || this.view.isHovered()) {
                    this.view.setTranslationZ(this.hoveredFocusedTranslationZ);
                } else {
                    this.view.setTranslationZ(0.0f);
                }
            } else {
                this.view.setElevation(0.0f);
                this.view.setTranslationZ(0.0f);
            }
        }
    }

    @Override // app.FabImpl
    final void onShadowSettingChanged() {
        updatePadding();
    }

    @Override // app.FabImpl
    final boolean needsPreDrawListener() {
        // This variant does no pre-draw work, and onPreDraw below is empty to match.
        return false;
    }

    @Override // app.FabImpl
    final void onPreDraw() {
    }

    @Override // app.FabImpl
    final void initializeBackgroundDrawable(ColorStateList tint, PorterDuff.Mode mode, ColorStateList rippleColor, int borderWidth) {
        // Every background initialization creates a new shape drawable, so each call can also run
        // the check inside createShapeDrawable.
        this.shapeDrawable = createShapeDrawable();
        this.shapeDrawable.setTintList(tint);
        if (mode != null) {
            this.shapeDrawable.setTintMode(mode);
        }
        this.shapeDrawable.initWithContext(this.view.getContext());
        Drawable drawable;
        // A positive width adds a border. Because LayerDrawable draws index 0 first, the border is
        // drawn beneath the shape drawable; a width of 0 or below clears any previous border.
        if (borderWidth > 0) {
            Context context = this.view.getContext();
            BorderDrawable border = new BorderDrawable((ShapeAppearance) this.shapeAppearance);
            // Four resource colors supply the outer and inner stroke colors for the top and end
            // edges of the border.
            int topOuterColor = ResourceLoader.getColor(context, 2131099772);
            int topInnerColor = ResourceLoader.getColor(context, 2131099771);
            int endInnerColor = ResourceLoader.getColor(context, 2131099769);
            int endOuterColor = ResourceLoader.getColor(context, 2131099770);
            border.topOuterStrokeColor = topOuterColor;
            border.topInnerStrokeColor = topInnerColor;
            border.endInnerStrokeColor = endInnerColor;
            border.endOuterStrokeColor = endOuterColor;
            float width = (float) borderWidth;
            // The stroke is 1.3333 times the border width, so a width of 3 gives a stroke of about
            // 4.0. The paint update, dirty flag and invalidate run only when the width actually
            // changes.
            if (border.borderWidth != width) {
                border.borderWidth = width;
                border.paint.setStrokeWidth(width * 1.3333f);
                border.dirty = true;
                border.invalidateSelf();
            }
            border.setBorderTint(tint);
            this.borderDrawable = border;
            Drawable[] drawableArr = new Drawable[2];
            drawableArr[0] = (Drawable) this.borderDrawable;
            drawableArr[1] = (Drawable) this.shapeDrawable;
            drawable = new LayerDrawable(drawableArr);
        } else {
            this.borderDrawable = null;
            drawable = this.shapeDrawable;
        }
        // The ripple wraps whichever drawable was chosen above, has no mask, and becomes the
        // content background.
        this.rippleDrawable = new RippleDrawable(RippleColors.Converter.convert(rippleColor), drawable, null);
        this.contentBackground = this.rippleDrawable;
    }

    @Override // app.FabImpl
    final void setRippleColor(ColorStateList rippleColor) {
        // An existing RippleDrawable is recolored in place. Before initializeBackgroundDrawable
        // has run, or when the field holds any other type, the superclass handles the color.
        if (this.rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable) this.rippleDrawable).setColor(RippleColors.Converter.convert(rippleColor));
        } else {
            super.setRippleColor(rippleColor);
        }
    }

    @Override // app.FabImpl
    final void jumpToCurrentState() {
    }

    @Override // app.FabImpl
    final void getPadding(Rect rect) {
        // There are three cases. Compat padding uses the superclass result; unexpanded bounds
        // inset each side by half the gap between minTouchTargetSize and the view's size value,
        // with integer division, so 48 and 41 give 3; expanded bounds give no padding.
        if (viewDelegate.usesCompatPadding()) {
            super.getPadding(rect);
        } else if (!this.shouldExpandBounds()) {
            int inset = (this.minTouchTargetSize - this.view.AudioAttributesCompatParcelizer(this.view.AudioAttributesImplApi21Parcelizer_2)) / 2;
            rect.set(inset, inset, inset, inset);
        } else {
            rect.set(0, 0, 0, 0);
        }
    }

    @Override // app.FabImpl
    final void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        boolean needsUpdate = true;
        // API 21 only refreshes drawable state, so that onDrawableStateChanged reapplies the
        // values. Later levels rebuild a StateListAnimator on every call.
        if (Build.VERSION.SDK_INT == 21) {
            this.view.refreshDrawableState();
        } else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // A StateListAnimator uses the first state set that matches, so pressed is tried
            // before hover and focus, and the enabled default and the empty fallback are added
            // last.
            stateListAnimator.addState(PRESSED_STATES, createElevationAnimator(elevation, pressedTranslationZ));
            stateListAnimator.addState(HOVERED_FOCUSED_STATES, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(FOCUSED_STATES, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(HOVERED_STATES, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            // For the enabled default, elevation snaps at once and translationZ then returns to 0
            // over 100 ms. On API 22 to 24, a 100 ms animator that holds the current translationZ
            // plays first, which delays that return.
            arrayList.add(ObjectAnimator.ofFloat(this.view, "elevation", elevation).setDuration(0L));
            if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 24) {
                FloatingActionButton floatingActionButton = this.view;
                arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, floatingActionButton.getTranslationZ()).setDuration(100L));
            }
            arrayList.add(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, 0.0f).setDuration(100L));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(this.elevationInterpolator);
            stateListAnimator.addState(ENABLED_STATES, animatorSet);
            // The empty state set matches anything not caught above, such as a disabled button,
            // and drops both values to 0.
            stateListAnimator.addState(EMPTY_STATES, createElevationAnimator(0.0f, 0.0f));
            this.view.setStateListAnimator(stateListAnimator);
        }
        // Padding is recomputed exactly when shouldAddPadding would return true, that is, unless
        // compat padding is off and bounds are expanded.
        if (!viewDelegate.usesCompatPadding() && shouldExpandBounds()) {
            needsUpdate = false;
        }
        if (needsUpdate) {
            updatePadding();
        }
    }

    private Animator createElevationAnimator(float elevation, float translationZ) {
        // Elevation jumps instantly with a duration of 0 while translationZ animates over 100 ms;
        // both start together under the shared interpolator.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this.view, "elevation", elevation).setDuration(0L)).with(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, translationZ).setDuration(100L));
        animatorSet.setInterpolator(this.elevationInterpolator);
        return animatorSet;
    }

    /**
     * Reporting itself as stateful makes the hosting view pass drawable state changes on to this
     * drawable.
     */
    static final class AlwaysStatefulShapeDrawable extends FabShapeDrawable {
        AlwaysStatefulShapeDrawable(ShapeAppearance shapeAppearance) {
            super(shapeAppearance);
        }

        @Override
        public final boolean isStateful() {
            return true;
        }
    }

    private static void decodeChars(int length, char[] encoded, Object[] out) {
        DecodeState state = new DecodeState();
        // The first 4 decoded chars only seed the XOR of later chars and are dropped from the
        // output string. Each char from index 4 on is XORed with chars[index % 4] and with its
        // offset from 4 times the key.
        char[] chars = DecodeState.decode(charKey ^ 0x7be7a6d9b6d46151L, encoded, length);
        state.index = 4;
        while (state.index < chars.length) {
            state.offset = state.index - 4;
            chars[state.index] = (char) (int) (chars[state.index] ^ chars[state.index % 4]
                    ^ state.offset * (charKey ^ 0x7be7a6d9b6d46151L));
            state.index++;
        }
        out[0] = new String(chars, 4, chars.length - 4);
    }

    /**
     * Builds a string of 31 - lengthOffset bytes. The first byte is base + 65, and each following
     * byte subtracts the next NAME_DATA entry, starting at start + 5, and adds 2. The
     * String(byte[], 0) constructor maps each byte to a char in 0 to 255.
     */
    private static String decodeName(byte start, short base, int lengthOffset) {
        int index = start + 4;
        int value = base + 65;
        byte[] data = NAME_DATA;
        int length = 31 - lengthOffset;
        byte[] result = new byte[length];
        int count;
        if (data == null) {
            value = index + -length + 2;
            count = 0;
        } else {
            count = 0;
        }
        while (true) {
            index++;
            result[count] = (byte) value;
            if (++count == length) {
                return new String(result, 0);
            }
            value = value + -data[index] + 2;
        }
    }

    /**
     * Uses the same running-sum pattern over classNameData. The length is lengthBase * 2 + 16 (16
     * for a lengthBase of 0), the first byte is 106 - base, and each following byte adds the entry
     * starting at 19 - start * 15, plus 2.
     */
    private static void decodeBytes(byte lengthBase, int start, short base, Object[] out) {
        int value = 106 - base;
        int length = lengthBase * 2 + 16;
        byte[] data = classNameData;
        int index = 19 - start * 15;
        byte[] result = new byte[length];
        decode: {
            int step;
            int count;
            if (data == null) {
                step = index;
                count = 0;
            } else {
                int position = 0;
                count = position + 1;
                result[position] = (byte) value;
                if (count == length) {
                    break decode;
                }
                step = data[index];
            }
            while (true) {
                index++;
                value = value + step + 2;
                int position = count;
                count = position + 1;
                result[position] = (byte) value;
                if (count == length) {
                    break;
                }
                step = data[index];
            }
        }
        out[0] = new String(result, 0);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the generic T lets any Throwable, checked or not, leave without a
        // throws clause. The RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
