/*
 * Reads one fixed-size table row into the inherited header fields, decoding values with the
 * layout's byte order.
 */
package o;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Header of the table entry at the given index, read with the table's layout.
 *
 */
public final class EntryHeader extends EntryTable.Header {
    public EntryHeader(ByteSource.Reader reader,
                       EntryTable.Layout layout,
                       long pos) throws IOException {
        ByteBuffer intBuffer = ByteBuffer.allocate(8);
        intBuffer.order(layout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Rows are contiguous from layout.start, so for start 64, entrySize 64 and pos 2 the row
        // begins at 64 + 2 * 64 = 192.
        long rowOffset = layout.start + (pos * layout.entrySize);

        this.type = reader.readLong(intBuffer, rowOffset);
        this.size = reader.readAddress(intBuffer, rowOffset + 8);
        this.offset = reader.readAddress(intBuffer, rowOffset + 16);
        this.flags = reader.readAddress(intBuffer, rowOffset + 40);
    }
}
