package o;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FileSectionType extends FileFormat.Section {
    public FileSectionType(FileParser.DataSource mediaDataSource, FileFormat.Header fileHeader, int sectionIndex) throws IOException {
        // Reads eight bytes at 44 past the selected entry's offset, in the byte order the header declares.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.order(fileHeader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // The section index selects which entry is read.
        value = mediaDataSource.read(byteBuffer, fileHeader.offset + fileHeader.entrySize * sectionIndex + 44L);
    }
}
