/*
 * Maps string keys to string values through two parallel arrays, where slot i of keys pairs with
 * slot i of values and only the first size slots are live. Lookup is a linear scan. Iteration
 * yields ListEntry objects that carry the map and can remove the current slot by shifting later
 * slots left. Cloning, equality and hashing all look only at the live slots, so spare array
 * capacity never affects them.
 */
package o;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A map of string keys to string values, kept in two parallel arrays.
 */
public final class ParallelStringMap implements Iterable<ListEntry>, Cloneable {
    private static final String[] EMPTY = new String[0];

    /**
     * Count of live entries; slots at index size and beyond are not part of the map.
     */
    public int size = 0;

    public String[] keys = EMPTY;
    public String[] values = EMPTY;

    /**
     * The clone first shares this map's arrays, then gets its own arrays of exactly size slots.
     * Math.min keeps arraycopy in bounds if an array is shorter than size, and the rest of the new
     * array stays null.
     */
    private ParallelStringMap copy() {
        ParallelStringMap clone;
        try {
            clone = (ParallelStringMap) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }

        clone.size = this.size;
        String[] newKeys = new String[this.size];
        int len = Math.min(keys.length, this.size);
        System.arraycopy(keys, 0, newKeys, 0, len);
        clone.keys = newKeys;

        String[] newVals = new String[this.size];
        int valLen = Math.min(this.values.length, this.size);
        System.arraycopy(this.values, 0, newVals, 0, valLen);
        clone.values = newVals;

        return clone;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Returns the first live index whose key equals the argument, or -1. A null argument is
     * rejected, while null stored keys simply never match.
     */
    public final int indexOf(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Object must not be null");
        }

        for (int i = 0; i < size; i++) {
            if (key.equals(keys[i])) {
                return i;
            }
        }
        return -1;
    }

    static String nullToEmpty(String input) {
        return (input == null ? "" : input);
    }

    @Override
    public Iterator<ListEntry> iterator() {
        final ParallelStringMap map = this;

        return new Iterator<ListEntry>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                return index < map.size;
            }

            @Override
            public void remove() {
                // remove acts on the entry last returned by next, which sits at index - 1.
                // Stepping index back means the entry that shifts into this slot is read next.
                final int id = --index;
                if (id >= map.size) {
                    throw new IllegalArgumentException("Must be false");
                }

                // This is the number of entries after the removed one. For size 5 and id 1,
                // entries 2 to 4 move left by one.
                final int shifted = map.size - id - 1;
                if (shifted > 0) {
                    System.arraycopy(map.keys, id + 1, map.keys, id, shifted);
                    System.arraycopy(map.values, id + 1, map.values, id, shifted);
                }

                // The vacated last slot is cleared so it no longer holds a reference.
                map.size--;
                map.keys[map.size] = null;
                map.values[map.size] = null;
            }

            @Override
            public ListEntry next() {
                String value = map.values[index];
                String key = map.keys[index];

                // Null values reach callers as empty strings, while keys are passed unchanged.
                ListEntry entry = new ListEntry(key, nullToEmpty(value), map);

                index++;
                return entry;
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        ParallelStringMap that = (ParallelStringMap) o;

        if (this.size != that.size) {
            return false;
        }

        // Only the live slots up to size are compared.
        if (!Arrays.equals(Arrays.copyOf(keys, size), Arrays.copyOf(that.keys, size))) {
            return false;
        }
        return Arrays.equals(Arrays.copyOf(values, size), Arrays.copyOf(that.values, size));
    }

    @Override
    public int hashCode() {
        // Only live slots are hashed, matching equals, so two maps that differ only in spare
        // capacity hash alike.
        int result = size;
        result = 31 * result + Arrays.hashCode(Arrays.copyOf(keys, size));
        result = 31 * result + Arrays.hashCode(Arrays.copyOf(values, size));
        return result;
    }

}
