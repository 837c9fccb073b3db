/*
 * Maps message characters to 6-bit values and packs each group of four into three codeword bytes.
 * It advances context.position, appends to context.codewords and consults context.symbol through
 * updateSymbol. The run is closed with value 31, and any leftover values are either written or
 * handed back by rewinding position. Every exit sets nextMode to 0.
 */
package app;

public final class SixBitPackingEncoder implements ModeEncoder {

    @Override // app.ModeEncoder
    public final void encode(EncodingContext context) {
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            boolean atEnd = true;
            // The last trailingSkip characters of the message are never consumed by this loop.
            if (context.position < context.message.length() - context.trailingSkip) {
                atEnd = false;
            }
            if (!atEnd) {
                int ch = context.message.charAt(context.position);
                // Codes 32–63 are kept as they are and 64–94 become 0–30, so 'A' (65) becomes 1;
                // any other code goes to illegalCharacter.
                if (ch < 32 || ch > 63) {
                    if (ch >= 64 && ch <= 94) {
                        stringBuilder.append((char) (ch - 64));
                    } else {
                        EncoderSupport.illegalCharacter((char) ch);
                    }
                } else {
                    stringBuilder.append((char) ch);
                }
                context.position++;
                if (stringBuilder.length() >= 4) {
                    String encoded = encodeChunk(stringBuilder);
                    context.codewords.append(encoded);
                    stringBuilder.delete(0, 4);
                    // After each full chunk the loop stops unless lookAhead reports four more
                    // characters, so partial buffers only remain at the end.
                    if (EncoderSupport.lookAhead(context.message, context.position, 4) != 4) {
                        context.nextMode = 0;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        // Value 31 ends the run; a buffer holding only this value means no data is pending.
        stringBuilder.append('\u001f');
        try {
            int length = stringBuilder.length();
            if (length != 0) {
                if (length == 1) {
                    context.updateSymbol(context.codewords.length());
                    int capacity = context.symbol.dataCapacity;
                    int currentLength = context.codewords.length();
                    // If the message is exhausted and at most two codewords of capacity remain,
                    // nothing is written and the 31 is dropped.
                    if ((context.message.length() - context.trailingSkip) - context.position == 0 && capacity - currentLength <= 2) {
                        return;
                    }
                }
                if (length <= 4) {
                    --length;
                    String encoded = encodeChunk(stringBuilder);
                    // length now excludes the 31; rewind starts at 1 only when the message is
                    // exhausted, and three data values are always written.
                    int rewind = (context.position < context.message.length() - context.trailingSkip ? 1 : 0) ^ 1;
                    if (length > 2) {
                        rewind = 0;
                    }
                    // For one or two values, three free codewords in the symbol sized for them
                    // cancel any rewind.
                    if (length <= 2) {
                        context.updateSymbol(context.codewords.length() + length);
                        if (context.symbol.dataCapacity - context.codewords.length() >= 3) {
                            context.updateSymbol(context.codewords.length() + encoded.length());
                            rewind = 0;
                        }
                    }
                    // Rewinding discards the chosen symbol and moves position back by length, so
                    // those characters are encoded again.
                    if (rewind != 0) {
                        context.symbol = null;
                        context.position -= length;
                    } else {
                        context.codewords.append(encoded);
                    }
                    return;
                }
                throw new IllegalStateException("Count must not exceed 4");
            }
        } finally {
            // Runs on every exit, including the early return and the exception.
            context.nextMode = 0;
        }
    }

    // Packs up to four 6-bit values into up to three bytes.
    private static String encodeChunk(CharSequence charSequence) {
        int length = charSequence.length();
        if (length != 0) {
            // Missing values count as zero; for example 1,2,3,4 packs to 270532, which gives the
            // bytes 4, 32 and 196.
            int packed = ((charSequence.charAt(0) << 18) + ((length >= 2 ? charSequence.charAt(1) : 0) << 12) + ((length >= 3 ? charSequence.charAt(2) : 0) << 6)) + (length >= 4 ? charSequence.charAt(3) : 0);
            char c = (char) ((packed >> 16) & 255);
            char c2 = (char) ((packed >> 8) & 255);
            char c3 = (char) (packed & 255);
            StringBuilder stringBuilder = new StringBuilder(3);
            stringBuilder.append(c);
            // One value yields one byte, two values yield two, and three or four yield three.
            if (length >= 2) {
                stringBuilder.append(c2);
            }
            if (length >= 3) {
                stringBuilder.append(c3);
            }
            return stringBuilder.toString();
        }
        throw new IllegalStateException("StringBuilder must not be empty");
    }
}
