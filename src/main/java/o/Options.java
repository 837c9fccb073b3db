package o;

import java.security.MessageDigest;

/**
 * Stores option values keyed by option and writes them into a disk cache key.
 */
public final class Options implements CacheKey {
  public final CompactArrayMap<OptionKey<?>, Object> values = new ArrayOptionsMap<>();

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return values.hashCode();
  }

  @Override
  public final void read(MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      // keys and values are stored interleaved in the backing array
      Object[] array = values.array;
      // Entry i sits at slots 2i and 2i+1, so i = 3 reads array[6] as the key and array[7] as the
      // value.
      int index = i << 1;
      OptionKey key = (OptionKey) array[index];
      Object value = values.array[index + 1];

      OptionKey.CacheKeyUpdater callback = key.cacheKeyUpdater;
      // The key is encoded once and cached on the key, so later digests reuse the bytes.
      if (key.keyBytes == null) {
        key.keyBytes = key.key.getBytes(CacheKey.CHARSET);
      }
      callback.update(key.keyBytes, value, messageDigest);
    }
  }

  @Override
  public final String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
