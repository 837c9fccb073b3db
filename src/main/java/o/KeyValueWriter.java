/*
 * Takes string key/value pairs one at a time through put.
 */
package o;

public interface KeyValueWriter {
    void put(String key, String value);
}
