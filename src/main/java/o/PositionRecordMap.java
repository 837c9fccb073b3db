/*
 * A KeyValueMap subtype that adds no members of its own.
 */
package o;

public interface PositionRecordMap<K, V> extends KeyValueMap<K, V> {}
