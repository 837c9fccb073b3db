/*
 * Declares a keyed string store with timed, attributed writes, removal, lookup and enable checks.
 */
package app;

public interface EntryStore {
    boolean isEnabled();

    boolean isEnabled(final String key);

    void put(final String key, final String value, final long time, final EntryAttributes attributes);

    void remove(final String key);

    StoredEntry get(final String key);
}
