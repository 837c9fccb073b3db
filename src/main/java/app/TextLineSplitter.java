package app;

import java.util.LinkedList;
import java.util.List;

/**
 * Splits text into chunks of roughly fixed size, each cut at a newline where one follows the size
 * limit, and records the line number each chunk starts on.
 */
public final class TextLineSplitter {

    /**
     * text split into chunks, preferably at new lines
     */
    List<String> lines;

    /**
     * line number at which each chunk starts
     */
    int[] lineOffsets;

    /**
     * size of every chunk after the first one, before it is extended to the next new line
     */
    private int subsequentChunkSize = 20000;

    /**
     * size of the first chunk, before it is extended to the next new line
     */
    private int firstChunkSize = 50000;

    public TextLineSplitter(String string) {
        if (string == null) {
            // A null text is rejected here, so the splitter never holds a null chunk list.
            throw new RuntimeException("text is Null");
        }

        lines = new LinkedList<>();
        splitIntoLines(lines, string);

        // splitIntoLines always adds at least one chunk, so lineOffsets[0] exists in
        // computeLineOffsets.
        lineOffsets = new int[lines.size()];
        computeLineOffsets();
    }

    private void splitIntoLines(List<String> lines, String text) {
        int textSize = text.length();
        int i = 0;
        while (i < textSize) {
            int chunkSize = (i == 0) ? firstChunkSize : subsequentChunkSize;
            int end = i + chunkSize;

            // extend the chunk up to the next new line
            int indexOfNEWLINE = text.indexOf("\n", end);
            // when no newline follows, the chunk runs to the end of the text; a newline exactly at
            // end leaves end unchanged, and that newline becomes the skipped split character.
            if (indexOfNEWLINE < 0) {
                indexOfNEWLINE = textSize;
            }
            if (indexOfNEWLINE > end) {
                end = indexOfNEWLINE;
            }

            // make sure we don't go out of range
            if (end > text.length()) {
                end = text.length();
            }

            lines.add(text.substring(i, end));
            i = end + 1; // the character at the split point is skipped
        }

        // an empty text still gets one chunk
        if (i == 0) {
            lines.add("");
        }
    }

    private void computeLineOffsets() {
        lineOffsets[0] = 0;
        for (int i = 1; i < lines.size(); i++) {
            String lastLine = lines.get(i - 1);
            int lastLineLength = lastLine.length();
            int lastLineLengthWithoutNewLines = lastLine.replace("\n", "").length();
            // Example: a previous chunk "a\nb\nc" holds 2 newlines, so the next chunk starts 3
            // lines after it.
            lineOffsets[i] = lineOffsets[i - 1] + (lastLineLength - lastLineLengthWithoutNewLines + 1); // +1 for the skipped split character
        }
    }
}
