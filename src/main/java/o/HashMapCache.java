package o;

import java.util.HashMap;

/**
 * A {@link BaseCache} that also keeps its entries in a {@link HashMap} by key.
 *
 * @param <K> the key type of the cache
 * @param <V> the value type of the cache
 */
public final class HashMapCache<K, V> extends BaseCache<K, V> {

    /** A map of created cache entries by their keys */
    public HashMap<K, Entry<K, V>> entries = new HashMap<>();

    @Override
    protected final Entry<K, V> getEntry(K key) {
        return entries.get(key);
    }

    @Override
    public final V put(K key, V value) {
        Entry<K, V> entry = entries.get(key);
        // An existing entry is kept as it is: its value is returned and the new value is dropped.
        if (entry != null) return entry.value;
        entries.put(key, newEntry(key, value));
        return null;
    }

    @Override
    public final V remove(K key) {
        V value = super.remove(key);
        // The key leaves the map after the base removal, even when that returned null.
        entries.remove(key);
        return value;
    }

}
