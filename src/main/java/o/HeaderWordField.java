/*
 * Reads one 4-byte value from the source at the decoder's base offset plus 28 and stores it in the
 * inherited IconCompatParcelizer field.
 */
package o;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class HeaderWordField extends SwitchPreferenceCompat.write {
    public HeaderWordField(RumViewScope$updateActiveActionScope$1.read bufferedSource, SwitchPreferenceCompat.AudioAttributesCompatParcelizer parseDataBlockDecoder, int index) throws IOException {
        ByteBuffer wrap = ByteBuffer.allocate(4);
        // When the decoder's write flag is true the value is read big-endian; when false,
        // little-endian.
        wrap.order(parseDataBlockDecoder.write ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        IconCompatParcelizer = bufferedSource.RemoteActionCompatParcelizer(wrap, parseDataBlockDecoder.AudioAttributesImplApi21Parcelizer + ((long) (parseDataBlockDecoder.IconCompatParcelizer * 0)) + 28);
    }
}
