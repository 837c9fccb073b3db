/*
 * A card element that shows one block of text. The constructor binds a presenter to this view.
 * setupView stores the parent and has the presenter push config values through the setters into
 * fields. The first getView builds a vertical LinearLayout with margins from those fields and, if
 * the text is enabled, adds a single TextView. Later getView calls return the same container and
 * detach it from any earlier parent. setupView must therefore run before the first getView, which
 * reads the parent's context, the margin and the style fields. setMaxNumOfLines runs the same
 * cached integrity check as the presenter before it stores its value.
 */
package com.prirero.android.cardblock.elements.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.cardblock.elements.CardElementMargin;
import com.prirero.android.cardblock.elements.CardElementPosition;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

import support.ClassResolver;
import support.DimensionConverter;
import support.TamperReport;
import support.TamperReportMode;

/**
 * Acts as both the card element and the MVP view, so the presenter writes its results straight
 * into this object's fields.
 */
public class TextElementViewImpl extends CardElementImpl<TextElementConfig> implements TextElementContract.TextElementView {

    // =========================================================================
    // data members
    // =========================================================================
    private TextElementPresenterImpl textPresenter;

    /**
     * Set by the presenter's setupText; when false, getView returns an empty container that still
     * has its margins.
     */
    private boolean isTextEnabled;
    private String text;
    private CardElementPosition textPosition;
    private CardElementMargin cardElementMargin;
    private int textSizeSp;
    private int textColor;
    private TextElementStyleType textElementStyleType;
    /**
     * Never set by the presenter; it stays 0 (transparent) unless setBackgroundColor is called
     * before the first getView.
     */
    private int backgroundColor;
    /**
     * 0 means no line limit; only positive values are applied to the TextView.
     */
    private int maxNumOfLines;

    /**
     * Built lazily by the first getView and reused after that, so setter calls made after that
     * point no longer change the UI.
     */
    private LinearLayout mainContainer;
    private ThemeHelper themeHelper = ThemeHelper.getInstance();


    // =========================================================================
    // constructors and initialization
    // =========================================================================

    public TextElementViewImpl() {
        // The presenter keeps a reference to this object so setup can call back into the setters.
        textPresenter = new TextElementPresenterImpl(this);
    }


    // =========================================================================
    // methods
    // =========================================================================

    @Override
    public void setupView(View parent) {
        // The parent is stored for later context lookups in initContainer and addTextEventually;
        // the presenter throws if the element's config is null.
        setParent(parent);
        textPresenter.setup(getCardElementConfig());
    }

    @Override
    public View getView() {
        // A container that already exists is returned as built, without being rebuilt from the
        // current fields.
        if (mainContainer != null) {
            removeViewFromParentEventually();
        } else {
            initContainer();
            // This reads cardElementMargin, which stays null until the presenter has run, so
            // getView before setupView fails.
            setContainerMarginEventually();
            addTextEventually();
        }

        return mainContainer;
    }

    private void removeViewFromParentEventually() {
        // Remove mainContainer from it's parent view, if needed
        if (mainContainer.getParent() != null) {
            ((ViewGroup) mainContainer.getParent()).removeView(mainContainer);
        }
    }

    public void initContainer() {
        Context context = parent.getContext();
        mainContainer = new LinearLayout(context);
        mainContainer.setId(R.id.cb_text_container);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.setBackgroundColor(backgroundColor);
    }

    public void setContainerMarginEventually() {
        // Full width and content height; the margins are applied to these layout parameters.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int leftMargin = DimensionConverter.dpToPx(cardElementMargin.getLeftMargin());
        int topMargin = DimensionConverter.dpToPx(cardElementMargin.getTopMargin());
        int rightMargin = DimensionConverter.dpToPx(cardElementMargin.getRightMargin());
        int bottomMargin = DimensionConverter.dpToPx(cardElementMargin.getBottomMargin());

        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        mainContainer.setLayoutParams(layoutParams);
    }

    public void addTextEventually() {
        Context context = parent.getContext();

        if (isTextEnabled) {
            TextView textTextView = new TextView(context);
            textTextView.setId(R.id.cb_text_text);
            textTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textTextView.setText(text);
            // TextView.setTextSize(float) takes sp by default, which matches the unit the
            // presenter supplies.
            textTextView.setTextSize(textSizeSp);
            textTextView.setTextColor(textColor);

            // Max Num of Lines:
            if (maxNumOfLines > 0) {
                textTextView.setMaxLines(maxNumOfLines);
                textTextView.setEllipsize(TextUtils.TruncateAt.END);
            }

            // Set text style
            switch (textElementStyleType) {
                case NORMAL:
                    textTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    break;
                case BOLD:
                    textTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    break;
                case ITALIC:
                    textTextView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                    break;
                case BOLD_ITALIC:
                    textTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    break;
                default:
                    textTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    break;
            }

            // Set text alignment
            switch (textPosition) {
                case LEFT:
                    textTextView.setGravity(Gravity.START);
                    break;
                case CENTER:
                    textTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
                case RIGHT:
                    textTextView.setGravity(Gravity.END);
                    break;
                default:
                    textTextView.setGravity(Gravity.START);
                    break;
            }

            // The TextView is the container's only child; no other views are added to the
            // container.
            mainContainer.addView(textTextView);
        }
    }

    @Override
    public void enableText() {
        isTextEnabled = true;
    }

    @Override
    public void disableText() {
        isTextEnabled = false;
    }

    @Override
    public void setText(String text) {
        // Stored as given; it is shown only if enableText is also called before the first getView.
        this.text = text;
    }

    @Override
    public void setAlignment(CardElementPosition position) {
        this.textPosition = position;
    }

    @Override
    public void setSize(int sizeInSp) {
        this.textSizeSp = sizeInSp;
    }

    @Override
    public void setColor(int color) {
        this.textColor = color;
    }

    @Override
    public void setStyle(TextElementStyleType textElementStyleType) {
        this.textElementStyleType = textElementStyleType;
    }

    @Override
    public void setMaxNumOfLines(int maxNumOfLines) {
        // Stores the line limit only after an integrity check passes; on a mismatch it throws and
        // the previous value stays.
        try {
            Object[] checkResult;
            // Integrity check: the cached result is reused unless it is missing or older than 2021 ms
            checked:
            {
                recheck:
                {
                    try {
                        // Reads the last check time from the static field IconCompatParcelizer; -1
                        // means no result has been cached.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        long lastCheckTime = ((Class) ClassResolver.resolve(107
                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1), KeyEvent.keyCodeFromString("") + 24))
                                .getField("IconCompatParcelizer").getLong(null);
                        if (lastCheckTime == -1L) {
                            break recheck;
                        }
                        // A cached result older than 2021 ms is recomputed.
                        if (lastCheckTime + 2021L < (Long) Class.forName("android.os.SystemClock")
                                .getDeclaredMethod("elapsedRealtime").invoke(null)) {
                            break recheck;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // The cached Object[] is reused and the recompute block is skipped.
                    checkResult = (Object[]) ((Class) ClassResolver.resolve(107
                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                            (char) ExpandableListView.getPackedPositionGroup(0L), Color.green(0) + 24))
                            .getField("AudioAttributesImplBaseParcelizer").get(null);
                    break checked;
                }
                try {
                    // The input to the check is the requested line limit.
                    Object[] checkArgs = {maxNumOfLines};
                    int classId = 106 - (ViewConfiguration.getTouchSlop() >> 8);
                    char classKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                    float minVolume = AudioTrack.getMinVolume();
                    checkResult = (Object[]) ((Class) ClassResolver.resolve(classId, classKey,
                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 24))
                            .getMethod("AudioAttributesCompatParcelizer", int.class).invoke(null, checkArgs);
                } catch (Throwable e) {
                    // The cause is unwrapped from the reflection wrapper so the exception that was
                    // actually thrown propagates.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The fresh result is cached, and its timestamp is written afterwards.
                int classId = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 106;
                float length = PointF.length(0.0F, 0.0F);
                ((Class) ClassResolver.resolve(classId, (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 25)).getField("AudioAttributesImplBaseParcelizer")
                        .set(null, checkResult);
                long now;
                try {
                    now = (Long) Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime")
                            .invoke(null);
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = now;
                ((Class) ClassResolver.resolve(106 - TextUtils.indexOf("", ""),
                        (char) Gravity.getAbsoluteGravity(0, 0), Drawable.resolveOpacity(0, 0) + 24))
                        .getField("IconCompatParcelizer").set(null, checkTime);
            }
            // Slot 0 holds the actual value, slot 1 the expected value and slot 2 a detail string;
            // the two values must match.
            int expected = ((int[]) checkResult[1])[0];
            int actual = ((int[]) checkResult[0])[0];
            if (actual != expected) {
                List<String> details = new ArrayList<>();
                details.add((String) checkResult[2]);
                new TamperReport(actual, expected, TamperReportMode.DEFAULT, details);
                // Throws with the actual value as its message, after the report is constructed.
                throw new RuntimeException(String.valueOf(actual));
            }
            // Reached only when the check passes.
            this.maxNumOfLines = maxNumOfLines;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setMargin(CardElementMargin cardElementMargin) {
        // The presenter's margin object is kept by reference; its values are read only when the
        // container is first built.
        this.cardElementMargin = cardElementMargin;
    }

    /**
     * Rethrows any Throwable unchanged, checked or not, without wrapping it; the return type only
     * lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
