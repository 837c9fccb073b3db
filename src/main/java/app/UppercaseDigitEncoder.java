package app;

public final class UppercaseDigitEncoder extends TripletEncoder
{
    @Override
    public final int getEncodingMode() {
        return 3;
    }

    @Override
    public final void encode(final EncodeContext context) {
        final StringBuilder sb = new StringBuilder();
        while (context.position < context.message.length() - context.skipAtEnd) {
            final char c = context.message.charAt(context.position);
            ++context.position;
            this.encodeChar(c, sb);
            if (sb.length() % 3 == 0) {
                this.writeNextTriplet(context, sb);
                final int mode = EncodingModes.lookAhead(context.message, context.position, 3);
                if (mode == 3) {
                    continue;
                }
                context.newMode = mode;
                break;
            }
        }
        this.handleEnd(context, sb);
    }

    @Override
    final void handleEnd(final EncodeContext context, final StringBuilder sb) {
        context.updateSymbol(context.output.length());
        final int capacity = context.symbol.capacity;
        final int length = context.output.length();
        final int bufferLength = sb.length();
        if (bufferLength == 2) {
            context.output.append('\u00fe');
            context.position -= 2;
        }
        else {
            if (bufferLength != 1) {
                return;
            }
            --context.position;
            if (capacity - length > 1) {
                context.output.append('\u00fe');
            }
        }
        context.newMode = 0;
    }

    @Override
    final int encodeChar(final char c, final StringBuilder sb) {
        if (c == '\r') {
            sb.append('\0');
        }
        else if (c == '*') {
            sb.append('\u0001');
        }
        else if (c == '>') {
            sb.append('\u0002');
        }
        else if (c == ' ') {
            sb.append('\u0003');
        }
        else if (c >= '0' && c <= '9') {
            sb.append((char)(c - '0' + '\u0004'));
        }
        else if (c >= 'A' && c <= 'Z') {
            sb.append((char)(c - 'A' + '\u000e'));
        }
        else {
            EncodingModes.illegalCharacter(c);
        }
        return 1;
    }
}
