/*
 * Encodes one step of a message in ASCII mode, reading and advancing the shared EncodingState. A
 * run of two or more digits at the current position is packed as one codeword per pair. Otherwise
 * ModeSelector decides whether to write the current character here or to write a switch codeword
 * and pass control on through nextMode.
 */
package app;

public final class AsciiModeEncoder implements ModeEncoder {
    @Override
    public final void encode(EncodingState state) {
        StringBuilder builder;
        CharSequence message = state.message;
        int index = state.position;
        int length = message.length();
        // digitCount is only used to choose the pair path, so counting the rest of the run past
        // two changes nothing else.
        int digitCount = 0;
        // count consecutive digits starting at the current position
        if (index < length) {
            char current = message.charAt(index);
            // When a digit run reaches the end of the message, current keeps its last digit and
            // the loop ends on the index check alone.
            while (current >= '0' && current <= '9' && index < length) {
                digitCount++;
                if (++index < length) {
                    current = message.charAt(index);
                }
            }
        }
        char first;
        if (digitCount >= 2) {
            first = state.message.charAt(state.position);
            char second = state.message.charAt(state.position + 1);
            if (!(first >= '0' && first <= '9') || !(second >= '0' && second <= '9')) {
                builder = new StringBuilder();
                builder = builder.append("not digits: ");
                builder = builder.append(first);
                builder = builder.append(second);
                throw new IllegalArgumentException(builder.toString());
            }
            // a pair of digits is packed into one value
            state.codewords.append((char) (((first - 48) * 10 + (second - 48)) + 130));
            state.position += 2;
            return;
        }
        first = state.message.charAt(state.position);
        int mode = ModeSelector.selectMode(state.message, state.position, 0);
        switch (mode) {
            case 0:
                // characters 128-255 are written with a shift prefix
                if (first >= '\u0080' && first <= '\u00ff') {
                    state.codewords.append('ë');
                    state.codewords.append((char) ((first - 128) + 1));
                    state.position++;
                    return;
                }
                state.codewords.append((char) (first + 1));
                state.position++;
                return;
            // Cases 1 to 5 write a fixed switch codeword and set nextMode without moving position,
            // so the current character is encoded again under the new mode.
            case 1:
                state.codewords.append('æ');
                state.nextMode = 1;
                return;
            case 2:
                state.codewords.append('ï');
                state.nextMode = 2;
                return;
            case 3:
                state.codewords.append('î');
                state.nextMode = 3;
                return;
            case 4:
                state.codewords.append('ð');
                state.nextMode = 4;
                return;
            case 5:
                state.codewords.append('ç');
                state.nextMode = 5;
                return;
            // ModeSelector returned a mode outside 0 to 5.
            default:
                builder = new StringBuilder();
                builder = builder.append("Illegal mode: ");
                builder = builder.append(mode);
                throw new IllegalStateException(builder.toString());
        }
    }
}
