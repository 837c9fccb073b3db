/*
 * Iterable over string key and value pairs, redeclaring iterator with the entry type.
 */
package o;

import java.util.Iterator;
import java.util.Map;

public interface HeaderIterable extends Iterable<Map.Entry<String, String>> {
    @Override
    Iterator<Map.Entry<String, String>> iterator();
}
