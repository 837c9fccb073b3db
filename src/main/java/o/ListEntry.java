/*
 * Key-value entry whose key is a trimmed, non-empty string and whose value can be written through
 * to an optional backing table. setValue looks the key up in that table both to read the old value
 * and to store the new one, so the entry and the table stay in step while the table holds the key.
 * Equality and hashing use only key and value, never the table, and clone makes a shallow copy
 * that shares the same table.
 */
package o;

import java.util.Map;

public final class ListEntry implements Map.Entry, Cloneable {
    public String key;
    /**
     * Backing table, or null for a detached entry; clone shares it rather than copying it.
     */
    private EntryTable table;
    public String value;

    public ListEntry(String str, String str2, EntryTable entryTable) {
        if (str == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
        // Emptiness is checked on the trimmed key, so a whitespace-only key is rejected.
        this.key = str.trim();
        if (str != null) {
            if (this.key.length() == 0) {
                throw new IllegalArgumentException("String must not be empty");
            }
        }
        this.value = str2;
        this.table = entryTable;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    // Writes the new value through to the backing table and returns the previous one
    @Override
    public final Object setValue(Object obj) {
        String str = (String) obj;
        String str2;
        EntryTable entryTable = this.table;
        // Old value: a detached entry returns its own field, a key missing from the table returns
        // an empty string, and otherwise the table's stored value passes through normalizeValue.
        int index = entryTable == null ? -1 : entryTable.indexOfKey(this.key);
        if (entryTable == null) {
            str2 = this.value;
        } else if (index == -1) {
            str2 = "";
        } else {
            str2 = EntryTable.normalizeValue(entryTable.values[index]);
        }
        EntryTable entryTable2 = this.table;
        if (entryTable2 != null) {
            int index2 = entryTable2.indexOfKey(this.key);
            // The table is written only while it still holds the key, but the entry's own value is
            // updated in every case.
            if (index2 != -1) {
                this.table.values[index2] = str;
            }
        }
        this.value = str;
        return str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ListEntry listEntry = (ListEntry) obj;
        String str = this.key;
        if (str == null ? listEntry.key != null : !str.equals(listEntry.key)) {
            return false;
        }
        String str2 = this.value;
        String str3 = listEntry.value;
        if (str2 != null) {
            return str2.equals(str3);
        }
        if (str3 != null) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String str = this.key;
        int i = 0;
        // Example: key "a" with a null value hashes to 97 * 31 + 0 = 3007.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.value;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Wraps the checked CloneNotSupportedException in a RuntimeException so the private copy needs
     * no throws clause.
     */
    private ListEntry copy() {
        try {
            return (ListEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
