/*
 * Exposes a file on disk as a content source whose bytes are gzip-compressed into a named
 * Messages.Entry.Content. toContent calls compress, which opens the file through openStream and
 * copies it in 8 KB chunks into a GZIP stream backed by an in-memory buffer. A missing file, a
 * directory path or a read error makes openStream, compress and toContent each return null instead
 * of throwing.
 */
package o;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

final class GzipFileSource implements ContentSource {
    private final String contentName;
    private final String key;
    private final File file;

    GzipFileSource(String str, String str2, File file) {
        this.contentName = str;
        this.key = str2;
        this.file = file;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final InputStream openStream() {
        // Checking isFile as well as exists turns a directory path into null here instead of a
        // failed open.
        if (this.file.exists() && this.file.isFile()) {
            try {
                return new FileInputStream(this.file);
            } catch (FileNotFoundException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final Messages.Entry.Content toContent() {
        byte[] compressed = compress();
        if (compressed != null) {
            return Messages.Entry.Content.newBuilder().setData(compressed).setName(this.contentName).build();
        }
        return null;
    }

    // Reads the whole file and returns it gzip-compressed, or null if it is missing or unreadable.
    private byte[] compress() {
        byte[] bArr = new byte[8192];
        try (InputStream input = openStream();
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
            // Returning here still lets try-with-resources close the buffer and gzip streams; the
            // null input resource is skipped.
            if (input == null) {
                return null;
            }
            while (true) {
                int read = input.read(bArr);
                if (read <= 0) {
                    break;
                }
                gZIPOutputStream.write(bArr, 0, read);
            }
            // finish writes the gzip trailer into the buffer, so without it toByteArray would
            // return an incomplete stream.
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
