/*
 * Holds a mutable set of Uri and flag pairs with value equality: two sets are equal when they
 * contain equal entries.
 */
package o;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public final class UriEntrySet {

  /**
   * HashSet removes duplicates by UriEntry equality, so the same Uri with flag true and with flag
   * false counts as two entries.
   */
  public final Set<UriEntry> entries = new HashSet<>();

  @Override public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final UriEntrySet that = (UriEntrySet)o;
    return entries.equals(that.entries);
  }

  @Override public final int hashCode() {
    return entries.hashCode();
  }

  public static final class UriEntry {

    public final Uri uri;
    public final boolean flag;

    public UriEntry(Uri uri, boolean flag) {
      this.uri = uri;
      this.flag = flag;
    }

    @Override public final boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      final UriEntry uriEntry = (UriEntry)o;
      // Both equals and hashCode dereference uri, so entries need a non-null Uri.
      return flag == uriEntry.flag && uri.equals(uriEntry.uri);
    }

    @Override public final int hashCode() {
      int result = uri.hashCode();
      // Combines the Uri hash and the flag with the usual multiplier 31, matching the fields that
      // equals compares.
      result = 31 * result + (flag ? 1 : 0);
      return result;
    }
  }
}
