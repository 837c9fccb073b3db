package o;

/**
 * Named storage that can be written, flushed, cleared and read back as bytes.
 */
public interface Storage {
  void flush();

  void write(long offset, String identifier);

  void clear();

  /** Returns the content of the storage as bytes. */
  byte[] toBytes();

  /** Returns the name of the storage. */
  String getName();
}
