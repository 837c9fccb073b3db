/*
 * Narrows a Guava Multimap so that get returns its values as a List.
 */
package o;

import com.google.common.collect.Multimap;

import java.util.List;

public interface MultiValueMap<K, V> extends Multimap<K, V> {
  List<V> get(K keyValue);
}
