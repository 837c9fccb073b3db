/*
 * An editable text view that loads text through a LineTextInfo. Before each draw it maps every
 * visual line of its layout to a logical line number and stores the result in a LineIndex. The
 * mapping is rebuilt only when the layout's line count or the first revision value changes;
 * otherwise the previous arrays are kept. Soft-wrapped continuation lines share the number of the
 * line they continue.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.util.List;

public class LineNumberEditText extends BaseEditText {
    /**
     * Rebuilt by onDraw; for each visual line it records whether that line starts a logical line,
     * and its number.
     */
    private LineIndex lineIndex;
    /**
     * Cache keys compared in onDraw; both start at 0, so the first draw with any lines always
     * recomputes.
     */
    private int lastLineCount;
    private int lastRevision;
    private LineTextInfo lineInfo;

    public LineNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.requestFocus();

        lineIndex = new LineIndex();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextViewSetup.setup(getContext(), this);
    }

    @Override
    public boolean onTextContextMenuItem(final int id) {
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void setText(final String text) {
        lineInfo = new LineTextInfo(text);
        List<String> lines = lineInfo.lines;
        // A null first entry keeps the current text and its selection; otherwise the selection is
        // reset to 0.
        String textPart = lines.get(0);

        final int oldSelectionStart;
        final int oldSelectionEnd;
        int selectionStart = 0;
        int selectionEnd = 0;
        if (textPart == null) {
            selectionStart = getSelectionStart();
            selectionEnd = getSelectionEnd();
        }
        oldSelectionStart = selectionStart;
        oldSelectionEnd = selectionEnd;

        // The conditional's type is not String, so this calls the inherited CharSequence overload
        // instead of recursing into this method.
        setText(textPart == null ? getEditableText() : textPart);

        // A saved start outside the new text falls back to 0; then either the saved range or a
        // single cursor is restored.
        final int newSelectionStart = oldSelectionStart >= 0 && oldSelectionStart <= length() ? oldSelectionStart : 0;
        if (newSelectionStart >= 0 && newSelectionStart <= length()) {
            if (oldSelectionEnd != oldSelectionStart)
                setSelection(oldSelectionStart, oldSelectionEnd);
            else
                setSelection(newSelectionStart);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lineInfo != null) {
            // Skips the rebuild when neither the line count nor the revision has moved since the
            // last draw.
            if (lastLineCount != getLineCount() || lastRevision != lineInfo.revisions[0]) {
                lastRevision = lineInfo.revisions[0];
                lastLineCount = getLineCount();

                // Numbering starts from the revision value, and each line-start mark adds one.
                int lineNumber = lineInfo.revisions[0];
                int lineCount = lastLineCount;
                Layout layout = getLayout();
                String content = getText().toString();
                boolean[] endsWithNewline = new boolean[lineCount];
                lineIndex.lineStarts = new boolean[lineCount];
                lineIndex.lineNumbers = new int[lineCount];
                if (!TextUtils.isEmpty(content)) {
                    for (int line = 0; line < lineCount; line++) {
                        // Checks the last character of each visual line; visual lines "abc",
                        // "def\n", "gh" give false, true, false.
                        endsWithNewline[line] = content.charAt(layout.getLineEnd(line) - 1) == '\n';
                        if (endsWithNewline[line]) {
                            // Mark the first visual line after the previous line break
                            int previous = line - 1;
                            while (previous >= 0 && !endsWithNewline[previous]) {
                                previous--;
                            }
                            lineIndex.lineStarts[previous + 1] = true;
                        }
                    }
                    // The first visual line of the last logical line always counts as a start, so
                    // text without a trailing newline still advances the counter.
                    int lastPrevious = lineCount - 2;
                    while (lastPrevious >= 0 && !endsWithNewline[lastPrevious]) {
                        lastPrevious--;
                    }
                    lineIndex.lineStarts[lastPrevious + 1] = true;
                    for (int line = 0; line < lineIndex.lineStarts.length; line++) {
                        if (lineIndex.lineStarts[line]) {
                            lineNumber++;
                        }
                        lineIndex.lineNumbers[line] = lineNumber;
                    }
                } else {
                    // Empty text gets the fixed number 1 on its first line, whatever the revision
                    // value.
                    lineIndex.lineStarts[0] = false;
                    lineIndex.lineNumbers[0] = 1;
                }
            }
        }
        super.onDraw(canvas);
    }
}
