/*
 * Extends the styled edit text with an underline and a floating hint label drawn above the text,
 * and reserves extra top and bottom padding for them. Every constructor builds the paints and
 * calls init, which loads colors and sizes, folds the reserved space into the padding, and wires
 * two text watchers and a focus listener. The watchers update hasText and hasError and start or
 * reverse the hint animator. The focus listener starts or reverses the focus animator and then
 * forwards to any external listener. onDraw reads these flags together with hintScale and
 * animationProgress to choose the underline's color and thickness and the hint's position, color
 * and alpha.
 */
package o;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.pspdfkit.internal.qq;

public class FloatingHintEditText extends StyledEditText {
    /**
     * Package-private and read by onDraw, where it scales the hint's alpha and the fraction passed
     * to the color evaluator.
     */
    float animationProgress;
    private final ArgbEvaluator argbEvaluator;
    EditTextListener editTextListener;
    private View.OnFocusChangeListener externalFocusListener;
    /**
     * Space added on top of the caller's padding; both are still 0 for any setPadding call made
     * before init assigns them.
     */
    private int extraPaddingBottom;
    private int extraPaddingTop;
    private String floatingHint;
    private int floatingHintColor;
    private ValueAnimator focusAnimator;
    /**
     * Non-null once init has run, which is how setOnFocusChangeListener tells the internal
     * listener apart from later external ones.
     */
    private View.OnFocusChangeListener focusListener;
    /**
     * Multiplies the hint alpha and shifts the hint baseline in onDraw; updateHint sets it to 1
     * when the view starts with text.
     */
    float hintScale;
    private ValueAnimator hintAnimator;
    private ColorStateList hintColors;
    /**
     * Shared with FilledStateWatcher, which flips it only on empty/filled changes.
     */
    boolean hasText;
    /**
     * Public, so callers can set it to draw the error colors; HintTextWatcher clears it on the
     * next text change.
     */
    public boolean hasError;
    private int errorColor;
    private int underlineHeight;
    private int primaryColor;
    private ColorStateList primaryColorStateList;
    private int textSize;
    private final Paint underlinePaint;
    private final TextPaint textPaint;
    /**
     * The caller's padding without the reserved space, kept so setPadding and onDraw can work from
     * the unadjusted values.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * Each constructor creates the paints before calling init, because applyDefaults and onDraw
     * use them.
     */
    public FloatingHintEditText(Context context) {
        super(context);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(1);
        textPaint = new TextPaint(1);
        init(context, null, null);
    }

    /**
     * The state list maps both the first state and the empty state set to the same color, so the
     * hint color does not vary with state.
     */
    private void setHintColors(int color) {
        int[][] states = {new int[]{16842910}, BaseEditText.EMPTY_STATE_SET};
        int[] colors = {color, color};
        this.hintColors = new ColorStateList(states, colors);
    }

    /**
     * A null hint becomes empty, so the isEmpty check in onDraw skips drawing the floating hint.
     */
    private void applyDefaults(String hint) {
        ViewDrawableHelper.setDrawable(this, (Drawable) null);
        this.underlineHeight = getResources().getDimensionPixelSize(2131165790);
        this.errorColor = ColorResolver.resolveColor(getContext(), 2131099940);
        this.floatingHintColor = ColorResolver.resolveColor(getContext(), 2131099945);
        this.floatingHint = hint == null ? "" : hint;
        this.textSize = getResources().getDimensionPixelSize(2131165791);
        setPrimaryColorInternal(ColorResolver.resolveColor(getContext(), 2131099925));
        setHintColors(ColorResolver.resolveColor(getContext(), 2131099941));
        if (!isInEditMode()) {
            textPaint.setTypeface(Typeface.DEFAULT);
            setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * When the view already holds text, hintScale 1 and hasText true show the hint fully without
     * waiting for a text change, and the cursor moves to the end of the text.
     */
    private void updateHint() {
        if (!TextUtils.isEmpty(getText())) {
            setHintTextColor(hintColors);
            setText(getText());
            setSelection(getText().length());
            hintScale = 1.0f;
            hasText = true;
        } else {
            setHintTextColor(hintColors);
        }
        setTextColor(primaryColorStateList);
    }

    /**
     * Created lazily and reused, so start and reverse from the watcher act on one 300 ms 0-to-1
     * animator and reverse runs back from its current point.
     */
    final ValueAnimator getHintAnimator() {
        if (hintAnimator == null) {
            hintAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            hintAnimator.setDuration(300L);
            hintAnimator.addUpdateListener(new HintAnimationListener(this));
        }
        return hintAnimator;
    }

    private ValueAnimator getFocusAnimator() {
        if (focusAnimator == null) {
            focusAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            focusAnimator.setDuration(300L);
            focusAnimator.addUpdateListener(new FocusAnimationListener(this));
        }
        return focusAnimator;
    }

    /**
     * The raw color is used for the underline in onDraw, and the single-color state list is used
     * for the text color.
     */
    private void setPrimaryColorInternal(int color) {
        primaryColor = color;
        int[][] states = {new int[]{16842910}, BaseEditText.EMPTY_STATE_SET};
        int[] colors = {color, color};
        primaryColorStateList = new ColorStateList(states, colors);
    }

    /**
     * In edit mode this returns before any setup, so no extra padding, watchers or focus listener
     * are added there.
     */
    private void init(Context context, AttributeSet attributeSet, String hint) {
        if (isInEditMode()) {
            return;
        }
        applyDefaults(hint);
        readPadding(context, attributeSet);
        // Reserve room for the floating hint above and the underline below the text.
        int topExtra = textSize + underlineHeight;
        // For example, with textSize 12 and underlineHeight 2, the top gains 14 pixels and the
        // bottom gains 4 (2 << 1).
        int bottomExtra = underlineHeight << 1;
        extraPaddingTop = topExtra;
        extraPaddingBottom = bottomExtra;
        // This calls super rather than the overridden setPadding, which would store the already
        // adjusted values and add the extra space a second time.
        super.setPadding(paddingLeft, paddingTop + topExtra, paddingRight, paddingBottom + bottomExtra);
        updateHint();
        addTextChangedListener(new HintTextWatcher(this));
        addTextChangedListener(new FilledStateWatcher(this));
        FloatingHintEditText editText = this;
        // Assigning focusListener here makes later setOnFocusChangeListener calls store the
        // external listener instead of replacing this one.
        super.setOnFocusChangeListener(focusListener = (view, hasFocus) -> {
            if (hasFocus) {
                editText.getFocusAnimator().start();
            } else {
                editText.getFocusAnimator().reverse();
            }
            // Forwarding keeps a caller's focus listener working even though this listener holds
            // the view's single slot.
            View.OnFocusChangeListener onFocusChangeListener = editText.externalFocusListener;
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(view, hasFocus);
            }
        });
    }

    @Override // android.view.View
    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        // The superclass result is returned unchanged; the listener is told about the event but
        // cannot affect whether it is consumed.
        boolean onKeyPreIme = super.onKeyPreIme(keyCode, keyEvent);
        EditTextListener editTextListener = this.editTextListener;
        if (editTextListener != null) {
            editTextListener.onKeyPreIme(keyEvent);
        }
        return onKeyPreIme;
    }

    /**
     * onDraw reads errorColor, so a redraw is all that is needed.
     */
    public void setErrorColor(int color) {
        errorColor = color;
        postInvalidate();
    }

    public void setFloatingHintColor(int color) {
        floatingHintColor = color;
        postInvalidate();
    }

    /**
     * Unlike the error and floating hint colors, this applies straight to the TextView hint as
     * well as redrawing.
     */
    public void setHintColor(int color) {
        setHintColors(color);
        setHintTextColor(hintColors);
        postInvalidate();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Before init assigns focusListener the listener goes directly to the view; after that it
        // is kept and called by the internal listener.
        if (focusListener == null) {
            super.setOnFocusChangeListener(onFocusChangeListener);
        } else {
            externalFocusListener = onFocusChangeListener;
        }
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        paddingLeft = left;
        paddingRight = right;
        super.setPadding(left, top + extraPaddingTop, right, bottom + extraPaddingBottom);
    }

    public void setPdfEditTextListener(EditTextListener editTextListener) {
        this.editTextListener = editTextListener;
    }

    public void setPrimaryColor(int color) {
        setPrimaryColorInternal(color);
        postInvalidate();
    }

    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        // The top of the underline is one underlineHeight below the content bottom, plus the
        // scroll offset so that it stays in place while the text scrolls.
        int scrollY = getScrollY() + getHeight() + (-getPaddingBottom()) + underlineHeight;
        int lineHeight;
        // Error takes precedence over focus: the line is thickness 2 on error or when enabled and
        // focused, otherwise 1, and each value goes through qq.a with the context.
        if (hasError) {
            underlinePaint.setColor(errorColor);
            lineHeight = qq.a(getContext(), 2);
        } else if (isEnabled() && hasFocus()) {
            underlinePaint.setColor(primaryColor);
            lineHeight = qq.a(getContext(), 2);
        } else {
            underlinePaint.setColor(primaryColor);
            lineHeight = qq.a(getContext(), 1);
        }
        float scrollX = getScrollX();
        float scrollX2 = getScrollX();
        float lineTop = scrollY;
        // The line spans the full view width, starting at the horizontal scroll offset.
        canvas.drawRect(scrollX, lineTop, scrollX2 + getWidth(), scrollY + lineHeight, underlinePaint);
        if (!TextUtils.isEmpty(floatingHint)) {
            textPaint.setTextSize(textSize);
            if (hasError) {
                // Both ends of the evaluator are the same color, so the result is that color
                // whatever the fraction.
                textPaint.setColor(((Integer) argbEvaluator.evaluate((this.animationProgress * (isEnabled() ? 1 : 0)), Integer.valueOf(errorColor), Integer.valueOf(errorColor))).intValue());
            } else {
                textPaint.setColor(((Integer) argbEvaluator.evaluate((this.animationProgress * (isEnabled() ? 1 : 0)), Integer.valueOf(floatingHintColor), Integer.valueOf(floatingHintColor))).intValue());
            }
            float scrollX3 = getScrollX();
            // The baseline is paddingTop + textSize + underlineHeight*(1 - hintScale): with
            // paddingTop 8, textSize 12 and underlineHeight 2 it is 20 at scale 1 and 22 at scale
            // 0, using the caller's padding, not the adjusted padding.
            int scrollY2 = (int) (paddingTop + textSize + underlineHeight - underlineHeight * hintScale + getScrollY());
            // The hint fades in with the text animation and brightens with the focus animation.
            textPaint.setAlpha((int) ((this.hintScale * 255.0f) * ((this.animationProgress * 0.74f * (isEnabled() ? 1 : 0)) + 0.26f)));
            canvas.drawText(floatingHint, scrollX3, scrollY2, textPaint);
        }
        // The superclass draws last, so the text and cursor appear over the underline and hint.
        super.onDraw(canvas);
    }

    /**
     * Each side falls back to the general padding value, and to 0 when neither is set; the array
     * is recycled once all five values are read.
     */
    private void readPadding(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom});
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        paddingLeft = obtainStyledAttributes.getDimensionPixelSize(1, dimensionPixelSize);
        paddingTop = obtainStyledAttributes.getDimensionPixelSize(2, dimensionPixelSize);
        paddingRight = obtainStyledAttributes.getDimensionPixelSize(3, dimensionPixelSize);
        paddingBottom = obtainStyledAttributes.getDimensionPixelSize(4, dimensionPixelSize);
        obtainStyledAttributes.recycle();
    }

    public FloatingHintEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(1);
        textPaint = new TextPaint(1);
        init(context, attributeSet, null);
    }

    public FloatingHintEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(1);
        textPaint = new TextPaint(1);
        init(context, attributeSet, null);
    }

    /**
     * Only constructors that take a hint set a floating hint; the others pass null, which leaves
     * it empty.
     */
    public FloatingHintEditText(Context context, String hint) {
        super(context);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(1);
        textPaint = new TextPaint(1);
        init(context, null, hint);
    }

    public FloatingHintEditText(Context context, AttributeSet attributeSet, String hint) {
        super(context, attributeSet);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(1);
        textPaint = new TextPaint(1);
        init(context, attributeSet, hint);
    }

    public FloatingHintEditText(Context context, AttributeSet attributeSet, int defStyleAttr, String hint) {
        super(context, attributeSet, defStyleAttr);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(1);
        textPaint = new TextPaint(1);
        init(context, attributeSet, hint);
    }

    /**
     * Set through setPdfEditTextListener: onKeyPreIme gets each pre-IME key event, and
     * onErrorCleared fires when a text change clears hasError.
     */
    public interface EditTextListener {
        void onKeyPreIme(KeyEvent keyEvent);

        void onErrorCleared();
    }
}
