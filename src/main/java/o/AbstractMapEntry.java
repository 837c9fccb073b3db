/*
 * Gives map entries value-based equality, hashing and a key=value text form, all built only from
 * the key and value that subclasses supply. setValue always throws, so entries are read-only
 * unless a subclass overrides it.
 */
package o;

import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public abstract class AbstractMapEntry<K, V> implements Map.Entry<K, V> {
    @Override
    public abstract K getKey();

    @Override
    public abstract V getValue();

    @Override
    public V setValue(V value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(@CheckForNull Object object) {
        // Any Map.Entry with equal key and value matches, whatever its class, and two null keys
        // count as equal.
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            return Objects.equals(getKey(), entry.getKey()) && Objects.equals(getValue(), entry.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        K k = getKey();
        V value = getValue();
        // XOR of the key and value hashes, with null as 0. For example, key hash 5 and value hash
        // 3 give 6.
        return (k == null ? 0 : k.hashCode()) ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        String valueOf = String.valueOf(getKey());
        String valueOf2 = String.valueOf(getValue());
        return new StringBuilder(valueOf.length() + 1 + valueOf2.length()).append(valueOf).append("=").append(valueOf2).toString();
    }
}
