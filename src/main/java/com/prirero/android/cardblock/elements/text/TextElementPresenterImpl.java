/*
 * Turns a TextElementConfig into calls on the text element view. setup rejects a null config, then
 * runs seven steps in a fixed order. Each step reads one config field and either passes a checked
 * value to the view or uses a default: 14 sp, gray, NORMAL style, LEFT alignment, or 8 dp margins.
 * When the text is empty, setupText disables it and logs through showWarningLog. showWarningLog
 * first runs an integrity check whose result is cached in static fields of classes resolved
 * through ClassResolver, and it throws instead of logging if the expected and actual values
 * differ.
 */
package com.prirero.android.cardblock.elements.text;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prirero.android.cardblock.elements.CardElementMargin;
import com.prirero.android.cardblock.elements.CardElementPosition;
import com.prirero.android.helpers.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

import support.ClassResolver;
import support.Logger;
import support.TamperReport;
import support.TamperReportMode;

public class TextElementPresenterImpl implements TextElementContract.TextElementPresenter {

    // =========================================================================
    // constants
    // =========================================================================

    public static final String TEXT_DEFAULT_GRAY_COLOR = "#808080";
    /**
     * Used whenever the configured size is null, zero or negative.
     */
    public static final int TEXT_DEFAULT_SIZE_SP = 14;
    /**
     * Used when the config gives no alignment string, or an empty one.
     */
    public static final CardElementPosition TEXT_DEFAULT_ALIGNMENT = CardElementPosition.LEFT;

    /**
     * The four margin defaults are in dp and replace only the sides the config leaves null; the
     * view converts them to pixels.
     */
    public static final int CONTAINER_TOP_MARGIN_DP = 8;
    public static final int CONTAINER_BOTTOM_MARGIN_DP = 8;
    public static final int CONTAINER_LEFT_MARGIN_DP = 8;
    public static final int CONTAINER_RIGHT_MARGIN_DP = 8;


    // =========================================================================
    // data members
    // =========================================================================

    private TextElementContract.TextElementView textElementView;
    /**
     * Starts as the shared instance; setThemeHelper can replace it before setup runs.
     */
    private ThemeHelper themeHelper = ThemeHelper.getInstance();

    // =========================================================================
    // constructors and initialization
    // =========================================================================

    public TextElementPresenterImpl(TextElementContract.TextElementView textElementView) {
        this.textElementView = textElementView;
    }


    // =========================================================================
    // methods
    // =========================================================================

    @Override
    public void setup(TextElementConfig textElementConfig) {
        // Every step below dereferences the config, so a null config fails here with a message
        // instead of a NullPointerException later.
        if (textElementConfig == null) {
            throw new RuntimeException("Text element config is NULL!");
        }

        // Each step writes a different view property, so a step that is skipped or only partly
        // filled leaves the others untouched.
        setupText(textElementConfig);
        setupTextSize(textElementConfig);
        setupTextColor(textElementConfig);
        setupTextStyle(textElementConfig);
        setupTextMargin(textElementConfig);
        setupTextAlignment(textElementConfig);
        setupMaxLines(textElementConfig);
    }

    public void setupText(TextElementConfig textElementConfig) {
        String text = textElementConfig.getText();

        // Both null and "" disable the text; a whitespace-only string such as " " counts as text
        // and is shown.
        if (text != null && !text.isEmpty()) {
            textElementView.enableText();
            textElementView.setText(text);
        } else {
            textElementView.disableText();
            // Logging runs the integrity check in showWarningLog, so setup can throw here when the
            // config has no text.
            showWarningLog("Block-Card: Text element configuration is missing, disable it");
        }
    }

    public void setupTextSize(TextElementConfig textElementConfig) {
        Integer size = textElementConfig.getSize();

        // A positive size is passed unchanged; for example -3 or 0 falls back to 14 sp.
        if(size != null && size > 0) {
            textElementView.setSize(size);
        } else {
            textElementView.setSize(TEXT_DEFAULT_SIZE_SP);
        }
    }

    public void setupTextColor(TextElementConfig textElementConfig) {
        String colorStr = textElementConfig.getColor();

        if(colorStr != null && !colorStr.isEmpty()) {
            // The gray color is passed to parseColor as the fallback argument; a null or empty
            // string skips parsing and uses gray directly.
            int color = themeHelper.parseColor(colorStr, Color.parseColor(TEXT_DEFAULT_GRAY_COLOR));
            textElementView.setColor(color);
        } else {
            int color = Color.parseColor(TEXT_DEFAULT_GRAY_COLOR);
            textElementView.setColor(color);
        }
    }

    public void setupTextStyle(TextElementConfig textElementConfig) {
        String style = textElementConfig.getStyle();

        if(style != null && !style.isEmpty()) {
            // The enum is whatever fromString returns for the string; the view's switch treats
            // values other than the four known styles as NORMAL.
            TextElementStyleType textElementStyleType = TextElementStyleType.fromString(style);
            textElementView.setStyle(textElementStyleType);
        } else {
            textElementView.setStyle(TextElementStyleType.NORMAL);
        }
    }

    public void setupTextMargin(TextElementConfig textElementConfig) {
        CardElementMargin cardElementMargin = textElementConfig.getCardElementMargin();

        // The config's own margin object is changed in place, and only its null sides are filled;
        // for example left=16 with the rest null becomes 16, 8, 8, 8.
        if (cardElementMargin != null) {

            if (cardElementMargin.getLeftMargin() == null) {
                cardElementMargin.setLeftMargin(CONTAINER_LEFT_MARGIN_DP);
            }
            if (cardElementMargin.getTopMargin() == null) {
                cardElementMargin.setTopMargin(CONTAINER_TOP_MARGIN_DP);
            }
            if (cardElementMargin.getRightMargin() == null) {
                cardElementMargin.setRightMargin(CONTAINER_RIGHT_MARGIN_DP);
            }
            if (cardElementMargin.getBottomMargin() == null) {
                cardElementMargin.setBottomMargin(CONTAINER_BOTTOM_MARGIN_DP);
            }

        } else {
            // With no margin object in the config, a new one is built with all four sides at 8 dp.
            cardElementMargin = new CardElementMargin();
            cardElementMargin.setLeftMargin(CONTAINER_LEFT_MARGIN_DP);
            cardElementMargin.setTopMargin(CONTAINER_TOP_MARGIN_DP);
            cardElementMargin.setRightMargin(CONTAINER_RIGHT_MARGIN_DP);
            cardElementMargin.setBottomMargin(CONTAINER_BOTTOM_MARGIN_DP);
        }

        // The view keeps this object by reference, including when it is the one owned by the
        // config.
        textElementView.setMargin(cardElementMargin);
    }

    public void setupTextAlignment(TextElementConfig textElementConfig) {
        String alignment = textElementConfig.getAlignment();

        if(alignment != null && !alignment.isEmpty()) {
            // The parsed position goes to the view unchecked; the view's switch maps unknown
            // positions to START gravity.
            CardElementPosition position = CardElementPosition.fromString(alignment);
            textElementView.setAlignment(position);
        } else {
            textElementView.setAlignment(TEXT_DEFAULT_ALIGNMENT);
        }
    }

    public void setupMaxLines(TextElementConfig textElementConfig) {
        Integer maxNumOfLines = textElementConfig.getMaxNumOfLines();

        // There is no else branch, so a null or non-positive value leaves the view's line limit
        // unchanged (0, meaning unlimited, in TextElementViewImpl).
        if(maxNumOfLines != null && maxNumOfLines > 0) {
            textElementView.setMaxNumOfLines(maxNumOfLines);
        }
    }

    /**
     * Logs the message only after an integrity check passes; on a mismatch it builds a
     * TamperReport and throws, so callers can fail while only trying to log.
     */
    public void showWarningLog(String logMessage) {
        try {
            Object[] checkResult;
            // Integrity check: the cached result is reused unless it is missing or older than 1887 ms
            checked:
            {
                // Breaking out of recheck goes on to compute a fresh result; getting through it
                // unbroken reuses the cached result and jumps past the recompute.
                recheck:
                {
                    try {
                        // Reads the time of the last check from the static long field
                        // IconCompatParcelizer of a class resolved at run time.
                        long lastCheckTime = ((Class) ClassResolver.resolve(View.MeasureSpec.getSize(0) + 106,
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                TextUtils.getOffsetBefore("", 0) + 24)).getField("IconCompatParcelizer").getLong(null);
                        // -1 marks that no result has been cached yet.
                        if (lastCheckTime == -1L) {
                            break recheck;
                        }
                        // A result older than 1887 ms, measured with SystemClock.elapsedRealtime
                        // through reflection, is recomputed.
                        if (lastCheckTime + 1887L < (Long) Class.forName("android.os.SystemClock")
                                .getDeclaredMethod("elapsedRealtime").invoke(null)) {
                            break recheck;
                        }
                    } catch (Exception e) {
                        // Any reflection failure while reading the cache becomes a bare
                        // RuntimeException.
                        throw new RuntimeException();
                    }
                    // The cached Object[] in AudioAttributesImplBaseParcelizer is reused, and the
                    // recompute block is skipped.
                    checkResult = (Object[]) ((Class) ClassResolver.resolve(106 - KeyEvent.getDeadChar(0, 0),
                            (char) (android.os.Process.myTid() >> 22),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 24))
                            .getField("AudioAttributesImplBaseParcelizer").get(null);
                    break checked;
                }
                // The input to the check is the message length, so a null message counts as length
                // 0.
                int messageLength = logMessage != null ? logMessage.length() : 0;
                try {
                    Object[] checkArgs = {messageLength};
                    checkResult = (Object[]) ((Class) ClassResolver.resolve(106 - View.resolveSize(0, 0),
                            (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                            23 - android.os.Process.getGidForName("")))
                            .getMethod("AudioAttributesCompatParcelizer", int.class).invoke(null, checkArgs);
                } catch (Throwable e) {
                    // Reflection wraps exceptions in InvocationTargetException, so the underlying
                    // cause is rethrown when one exists.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((Class) ClassResolver.resolve(AndroidCharacter.getMirror('0') + 58,
                        (char) (android.os.Process.getThreadPriority(0) + 20 >> 6), 24 - KeyEvent.normalizeMetaState(0)))
                        .getField("AudioAttributesImplBaseParcelizer").set(null, checkResult);
                // The new result is stored first and its timestamp second, so the next call within
                // 1887 ms reuses it.
                long now;
                try {
                    now = (Long) Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime")
                            .invoke(null);
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = now;
                int classId = View.MeasureSpec.getSize(0) + 106;
                char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                float minVolume = AudioTrack.getMinVolume();
                ((Class) ClassResolver.resolve(classId, classKey, 24 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                        .getField("IconCompatParcelizer").set(null, checkTime);
            }
            // The result array holds the actual value in slot 0, the expected value in slot 1
            // (each as the first entry of an int[]) and a detail string in slot 2.
            int expected = ((int[]) checkResult[1])[0];
            int actual = ((int[]) checkResult[0])[0];
            if (actual != expected) {
                List<String> details = new ArrayList<>();
                details.add((String) checkResult[2]);
                // The report is constructed here; the method then throws with the actual value as
                // the message, and the warning is never logged.
                new TamperReport(actual, expected, TamperReportMode.DEFAULT, details);
                throw new RuntimeException(String.valueOf(actual));
            }
            // Reached only when the actual and expected values match.
            Logger.warn(logMessage, new Object[0]);
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Replaces the helper used to parse colors; it only affects setupTextColor calls made
     * afterwards.
     */
    public void setThemeHelper(ThemeHelper themeHelper) {
        this.themeHelper = themeHelper;
    }

    /**
     * The cast to T is erased, so any Throwable passes through. The RuntimeException return type
     * only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
