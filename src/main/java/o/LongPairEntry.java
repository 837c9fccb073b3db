/*
 * Reads one table entry of two 8-byte values, in the byte order given by the decoder's write flag,
 * into the inherited IconCompatParcelizer and write fields.
 */
package o;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LongPairEntry extends SwitchPreferenceCompat.IconCompatParcelizer {
    public LongPairEntry(RumViewScope$updateActiveActionScope$1.read bufferedSource, SwitchPreferenceCompat.AudioAttributesCompatParcelizer parseDataBlockDecoder, long tableOffset, int index) throws IOException {
        ByteBuffer wrap = ByteBuffer.allocate(8);
        wrap.order(parseDataBlockDecoder.write ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Entries are 16 bytes wide: two 8-byte values each.
        long entryOffset = tableOffset + ((long) (index << 4));
        // For example, index 3 reads at tableOffset + 48 and tableOffset + 56.
        IconCompatParcelizer = bufferedSource.IconCompatParcelizer(wrap, entryOffset);
        write = bufferedSource.IconCompatParcelizer(wrap, entryOffset + 8);
    }
}
